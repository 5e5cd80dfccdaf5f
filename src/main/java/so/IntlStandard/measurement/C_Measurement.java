/*
 * Column keys shared by the measurement description and editor: id, name.
 */
package so.IntlStandard.measurement;

public interface C_Measurement
{
   String NAME		= 	"name"							;
   String ID		= 	"id"							;
}
