/*
 * Definition of a reference table. Its stream holds only a false historized flag, and it has no
 * date-interval type, so both accessors for that type throw.
 */
package so.aref.ext.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RefCacheTableDef extends AbstractCacheTableDef {

    /**
     * A true flag marks the stream layout written by HTCacheTableDef and is rejected.
     */
    protected void readObjectImpl(DataInputStream in) throws IOException {
        boolean isHistorized = in.readBoolean();
        if (isHistorized) {
            throw new IOException("Wrong stream. The stream is not for reference");
        }
    }

    protected void writeObjectImpl(DataOutputStream out) throws IOException {
        out.writeBoolean(false);
    }

    protected void setDIType(int diType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isHistorized() {
        return false;
    }

    public int getDIType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
