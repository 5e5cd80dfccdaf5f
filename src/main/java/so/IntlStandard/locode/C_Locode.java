/*
 * Column keys shared by the locode description and editor: id, name.
 */
package so.IntlStandard.locode;

   public interface C_Locode
{
   String NAME		= 	"name"						;
   String ID		= 	"id"						;
}
