/*
 * Runs final verification: it clears the DATA_VERIFY messages of each cell field in the editor,
 * then marks the fields reported by checkFinalVer as "Empty data field" errors.
 */
package so.kernel.tableseditor;

import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

public class R_FinalVer extends Rule
{
	private D_AbstractEditor doc;
	
	public R_FinalVer(D_AbstractEditor doc)
	{
		this.doc=doc;
	}

	@Override
	public void apply(KernelEvent e)
	{
		Iterator<DataField> it = doc.getCellData();
		while (it.hasNext())
		{
			DataField df=it.next();
			doc.clearMessages0(df, KernelEventConstants.DATA_VERIFY);
			doc.clearMessages1(KernelEventConstants.DATA_VERIFY);
		}
		DataField []errors=doc.checkFinalVer();
		if (errors!=null && errors.length>0){
			// At most the first ten reported fields are marked.
			for (int i=0;i<errors.length && i<10;i++)
				setError(errors[i], "Empty data field", KernelEventConstants.DATA_VERIFY);
		}			
	}

}
