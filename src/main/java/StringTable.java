import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads /g.csr: an int count, then that many pairs of UTF id and value. Found values are trimmed
 * and cached.
 */
final class StringTable {
    private Hashtable cache;
    
    StringTable(){
        cache = new Hashtable();
    }
    
    
    private String findString(String rawStringID){
        
        String  str = null;
        
        InputStream is = null;
        
        try{
            is = getClass().getResourceAsStream("/g.csr");
            
            String inId = null;
            String inValue = null;
            DataInputStream dis = new DataInputStream(is);
            
            int numberOfStrings = dis.readInt();
            
            // Every miss scans the resource from the start, and the first matching id wins.
            for(int i = numberOfStrings;i>0;--i){
                inId = dis.readUTF();
                inValue = dis.readUTF();
                
                //faz um trim da string val
                if (inId.equals(rawStringID)) {
                    str = inValue.trim();
                    break;
                }
            }
            
        } catch(Throwable ex){
            // A missing resource, a short file or a read error all give null, the same as an
            // absent id.
            str = null;
        }
        finally{
            if(is != null){
                try{
                    is.close();
                    is = null;
                } catch(Throwable ex){}
                
            }
            
        }
        
        return str;
    }
    
    /* Recebe uma string ID (StringName) e retorna a String (val) */
    final String getString(String  rawStringID )
    {
        final Hashtable cache = this.cache;
        String  str = null;
        
        //se ja devolvemos essa string alguma vez vai estar no nosso cache, e vai ser mais rapido
        //devolver ela do meio da ram do que acessando nossa fonte de verdade (arquivojar)
        if (cache.containsKey(rawStringID))
        {
            str = (String) cache.get(rawStringID);
        } else 
        {
            // Misses are not cached, so asking again for an unknown id rereads the file.
            str = findString (rawStringID);
            // Hashtable does not accept null values
            if (str != null)
            {
                cache.put(rawStringID, str);
            }
        }
        
        return str;
    }
    
}
