/*
 * Creates a ContentKTLLoader that is bound to the given Receiver.
 */
package so.aref.client.msg;

public interface ContentKTLLoaderFactory {
    ContentKTLLoader create(ContentKTLLoader.Receiver receiver);
}
