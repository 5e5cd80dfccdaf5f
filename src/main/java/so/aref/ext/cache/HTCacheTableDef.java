/*
 * Definition of a historized table, which also carries a date-interval type. That type is
 * validated both when set from a response and when read from a stream.
 */
package so.aref.ext.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import so.aref.msg.ResponseTableInfo;

public class HTCacheTableDef extends AbstractCacheTableDef {

    private int diType;

    public int getDIType() {
        return diType;
    }

    @Override
    protected void setInfo(ResponseTableInfo infoResponse) {
        // The base columns are filled first, so a rejected type throws after they have already
        // been set.
        super.setInfo(infoResponse);
        diType = infoResponse.getDIType();
        // only date-interval types 10, 11 and 12 are accepted
        if (diType != 10 && diType != 11 && diType != 12) {
            throw new IllegalArgumentException("Incorect di type " + diType);
        }
    }

    /**
     * The stream holds a historized flag, which must be true, then one unsigned byte for the type.
     * Masking with 255 turns a stored byte of -1 into 255, which is rejected.
     */
    protected void readObjectImpl(DataInputStream in) throws IOException {
        boolean isHistorized = in.readBoolean();
        if (!isHistorized) {
            throw new IOException("Wrong stream. The stream is not for historized");
        }
        diType = in.readByte() & 255;
        if (diType != 10 && diType != 11 && diType != 12) {
            throw new IOException("Wrong stream. Incorect di type " + diType);
        }
    }

    protected void writeObjectImpl(DataOutputStream out) throws IOException {
        out.writeBoolean(true);
        out.writeByte(diType);
    }

    protected void setDIType(int diType) {
        this.diType = diType;
    }

    public boolean isHistorized() {
        return true;
    }
}
