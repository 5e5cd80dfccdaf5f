package so.aref.client.msg;

import java.net.Socket;

import so.kernel.core.KTLHandler;

/**
 * Loader whose wildcard is registered on the client's callback channel: the socket the server
 * opens for that wildcard is read by implRun on a transport thread.
 */
public class CallbackKTLLoader extends ContentKTLLoader {
    private static Channel channel;
    private final Receiver receiver;

    CallbackKTLLoader(Receiver receiver) {
        super(receiver);
        this.receiver = receiver;
    }

    /**
     * Makes getInstance give loaders registering on the channel; called at client start.
     */
    public static void install(Channel aChannel) {
        channel = aChannel;
        setFactory(CallbackKTLLoader::new);
    }

    @Override
    protected void registerWildCard(Object wildCard) {
        channel.register(wildCard, new KTLHandler() {
            @Override
            protected void implRun(Socket socket) {
                CallbackKTLLoader.this.implRun(socket);
            }

            @Override
            protected void implReject() {
                CallbackKTLLoader.this.implReject();
            }
        });
    }

    /**
     * A refused stream ends the iteration instead of leaving it waiting.
     */
    @Override
    protected void implReject() {
        receiver.reject();
    }

    /**
     * The client's callback channel.
     */
    public interface Channel {
        void register(Object wildCard, KTLHandler handler);
    }
}
