/*
 * Keys "id" and "name" that the container description gives its two items.
 */
package so.IntlStandard.container;

public interface C_Container {

    String
            NAME = "name",
            ID = "id";
    
}
