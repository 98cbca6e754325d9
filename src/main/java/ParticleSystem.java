import javax.microedition.lcdui.Graphics;

/**
 * A fixed pool of 500 particles held in parallel static arrays; index i in every array is one
 * particle.
 */
public final class ParticleSystem {

	/** matriz que indica quais partículas estão vivas */
	private static boolean[] alive = new boolean[500];

	/** posição em x */
	private static int[] posX = new int[500];

	/** posição em y */
	private static int[] posY = new int[500];

	/** valor inicial */
	private static int[] startValue = new int[500];

	/** velocidades em x e y */
	private static int[] velX = new int[500];
	private static int[] velY = new int[500];

	/** acelerações em x e y */
	private static int[] accelX = new int[500];
	private static int[] accelY = new int[500];

	/** cor */
	private static int[] color = new int[500];

	/** tamanho */
	private static int[] size = new int[500];
	
	/** tempo de vida */
	private static int[] life = new int[500];

	/** idade */
	private static int[] age = new int[500];

	/** contador */
	private static int[] counter = new int[500];

	/** índice da próxima partícula a ser "criada" */
	private static int nextSlot ;

	/**
	 * metade do tamanho da partícula (atributo utilizado para agilizar os
	 * cálculos)
	 */
	private static int halfSize;

	// <----- static constructor ----->

	static {
		nextSlot = 0;
		halfSize = 0;
	}
	
	// <----- operations ----->

	static final void updateAll() {
		for(int i = 500; i-->0;)
		{
			if(alive[i] == true)
			{
				// A particle with lifeTime L moves on L updates and is freed on update L + 1. A
				// lifeTime of 0 or less frees it on the first update.
				if(life[i] <= 0)
				{
					alive[i] = false;
				}
				else
				{
					life[i]--;
					// Position moves by the old velocity before acceleration is added.
					posX[i] += velX[i];
					posY[i] += velY[i];
					velX[i] += accelX[i];
					velY[i] += accelY[i];
				}
			}
		}
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @param startVal
	 * @param vx
	 * @param vy
	 * @param s size
	 * @param c color
	 * @param lifeTime
	 */
	static final void spawn(int x, int y, int startVal, int vx, int vy, int s, int c, int lifeTime) {

		// reuse particles...
		if (alive[nextSlot] == false) {

			//particle is now alive
			alive[nextSlot] = true;

			// create particle...
			posX[nextSlot] = x;
			posY[nextSlot] = y;
			startValue[nextSlot] = startVal;
			velX[nextSlot] = vx;
			velY[nextSlot] = vy;
			accelX[nextSlot] = 0;
			accelY[nextSlot] = 0;
			size[nextSlot] = s;
			color[nextSlot] = c;
			age[nextSlot] = 0;
			life[nextSlot] = lifeTime;
			counter[nextSlot] = 0;
		}

		//select next particle...
		++nextSlot;
		// The cursor advances even when the slot was busy and the spawn was dropped. A full pool
		// loses new particles instead of overwriting live ones.
		if (nextSlot >= 500) //number of particles 
		{
			nextSlot = 0;
		}
	}

	 static final void drawAll(Graphics g)
	{

		for(int i = 0; i < 500; i++)
		{


				if(alive[i] == true)
				{
				
					// The square is centred on the position. For odd sizes it sits a pixel toward
					// the top left, e.g. size 5 gives halfSize 2.
					halfSize = (size[i]) >> 1;
					g.setColor(color[i]);
					g.fillRect(posX[i] - (halfSize), posY[i] - (halfSize), size[i], size[i]);
				}
			
	 	}
	
	} 

	static final void clearAll()
	{
		for(int i = 500; i-->0;)
		{
			alive[i] = false;
		}
	}
}
