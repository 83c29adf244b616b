package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the save confirmation alert by command label. The labels must equal "是" and "否" exactly
 * as used when the alert is built.
 */
final class ConfirmListener3
implements CommandListener
{
    private final SaveRecordForm f;
    ConfirmListener3(SaveRecordForm f){super();this.f = f;}
    public final void commandAction(Command c, Displayable d)
            {
              // Any other label is ignored.
              if (c.getLabel().equals("是"))
              {
                SaveRecordForm.saveFrom(f);
              }
              if (c.getLabel().equals("否"))
              {
                SaveRecordForm.showSelf(f);
              }

            }

            }
