/*
 * Client table content that adds indexed ArefObject access and a checked flag.
 */
package so.aref.client;

import so.aref.ArefObject;
import so.aref.TableContent;

public interface ClientTableContent extends TableContent {

    ArefObject getArefObject(int index);

    boolean isChecked();

    void check();
}
