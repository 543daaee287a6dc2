package unnamed;

// Something with a "kind" (byte) property that can look up an index in string data.
public interface Selector {
    
    // Get the kind value
    byte getKind();
    
    // Set the kind
    // Parameter: kind = the new kind value
    void setKind(byte kind);
    
    // Look up an index in data for the given level
    int findIndex(String[] data, int level);
}
