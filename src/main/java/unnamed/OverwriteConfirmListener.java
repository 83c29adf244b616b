/*
 * Routes the overwrite confirmation by command label: "是" calls SaveRecordForm.saveFrom on the
 * held form, "否" calls SaveRecordForm.showSelf, and any other label does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class OverwriteConfirmListener
implements CommandListener
{
    private final SaveRecordForm form;
    OverwriteConfirmListener(SaveRecordForm form){super();this.form = form;}
    public final void commandAction(Command c, Displayable d)
            {
              if (c.getLabel().equals("是"))
              {
                SaveRecordForm.saveFrom(form);
              }
              if (c.getLabel().equals("否"))
              {
                SaveRecordForm.showSelf(form);
              }

            }

            }
