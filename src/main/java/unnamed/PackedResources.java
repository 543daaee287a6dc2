/*
 * Reads a packed resource file into memory when constructed and then serves its entries by key,
 * either as raw bytes or as a decoded Image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class PackedResources {
    public PackedResources(String path) {
        InputStream input = null;
        DataInputStream data = null;

        try {
            input = this.getClass().getResourceAsStream(path);
            data = new DataInputStream(input);
            // The stream starts with the entry count.
            int count = data.readInt();

            // each entry is a UTF key followed by a length-prefixed byte block
            for(int i = 0; i < count; ++i) {
                String key = data.readUTF();
                int length = data.readInt();
                byte[] bytes = new byte[length];
                data.readFully(bytes);
                this.entries.put(key, bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (data != null) {
                    data.close();
                    data = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (input != null) {
                    input.close();
                    input = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns the stored array itself, or null for an unknown key.
     */
    public byte[] getBytes(String key) {
        if (this.entries.containsKey(key)) {
            return (byte[])this.entries.get(key);
        }
        return null;
    }

    /**
     * Decodes the bytes again on every call; returns null for an unknown key.
     */
    public Image getImage(String key) {
        if (this.entries.containsKey(key)) {
            byte[] bytes = (byte[])this.entries.get(key);
            return Image.createImage(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * Maps entry names to byte arrays; a key that appears twice in the file keeps its later block.
     */
    private Hashtable entries = new Hashtable();
}
