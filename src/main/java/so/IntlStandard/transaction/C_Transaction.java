/*
 * Column keys for the transaction description and editor: id, qual, name.
 */
package so.IntlStandard.transaction;

public interface C_Transaction
{
   String NAME		= 	"name"							;
   String ID		= 	"id"							;
   String QUALIFIER	= 	"qual"							;
}
