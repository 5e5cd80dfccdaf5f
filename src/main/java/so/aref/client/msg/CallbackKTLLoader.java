package so.aref.client.msg;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

import so.kernel.client.CallbackChannel;
import so.kernel.core.KTLHandler;

/**
 * Loader whose wildcard is registered on the client's callback channel: the socket the server
 * opens for that wildcard is read by implRun on a transport thread.
 */
public class CallbackKTLLoader extends ContentKTLLoader {
    private final Receiver receiver;

    CallbackKTLLoader(Receiver receiver) {
        super(receiver);
        this.receiver = receiver;
    }

    /**
     * Makes getInstance give these loaders; called at client start.
     */
    public static void install() {
        setFactory(CallbackKTLLoader::new);
    }

    @Override
    protected void registerWildCard(Object wildCard) {
        try {
            CallbackChannel.register(wildCard.toString(), new KTLHandler() {
                @Override
                protected void implRun(Socket socket) {
                    CallbackKTLLoader.this.implRun(socket);
                }

                @Override
                protected void implReject() {
                    CallbackKTLLoader.this.implReject();
                }
            });
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * A refused stream ends the iteration instead of leaving it waiting.
     */
    @Override
    protected void implReject() {
        receiver.reject();
    }
}
