package so.aref.msg;

import java.io.Serializable;

/**
 * Notice that a table changed on the server.
 */
public class RefreshContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Number id;

    public RefreshContent(Number id) {
        this.id = id;
    }

    public Number getId() {
        return id;
    }
}
