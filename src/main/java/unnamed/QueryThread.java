/*
 * Runs an issue lookup on its own thread for an IssueQueryForm, reading the issue text and lottery
 * type through the form's static accessors. It writes a progress message into the form's result
 * item and calls IssueQueryForm.queryDraw. When the reply starts with the prefix for the form's
 * lottery type, it parses the reply and constructs the matching result screen over the form's
 * parent screen.
 */
package unnamed;

final class QueryThread
extends Thread
{
    private final IssueQueryForm form;
    QueryThread(IssueQueryForm form){super();this.form = form;}
    public final void run()
        {
          IssueQueryForm.getResultItem(form).setText("网络查找中,请稍候...");
          try
          {
            String result = IssueQueryForm.queryDraw(IssueQueryForm.getIssueField(form).getString(),
                                          IssueQueryForm.getLotteryType(form));
            if (IssueQueryForm.getLotteryType(form).equals("HAIDAOC3D"))
            {
              // Parsing starts at index 12, so the reply must be at least 12 characters long, and
              // its first 12 characters, prefix included, are never parsed. A reply without the
              // prefix leaves the progress text in place.
              if (result.startsWith("C3D@"))
              {
                new Open3DScreen(IssueQueryForm.getParentScreen(form),
                                 LotteryLoader.parseRecord(result.substring(12)));
              }
            }
            else if (IssueQueryForm.getLotteryType(form).equals("HAIDAO3DSHIJI"))
            {
              if (result.startsWith("S3D@"))
              {
                new Trial3DScreen(IssueQueryForm.getParentScreen(form),
                                  Shiji3dParser.parseEntry(result.substring(12)));
              }
            }
            else if (IssueQueryForm.getLotteryType(form).equals("HAIDAOSSQ"))
            {
              if (result.startsWith("SSQ@"))
              {
                new SsqResultView(IssueQueryForm.getParentScreen(form),
                                  RecordParser.parseItem(result.substring(12)));
              }
            }
            else if (IssueQueryForm.getLotteryType(form).equals("HAIDAOQLC"))
            {
              if (result.startsWith("QLC@"))
              {
                new QlcScreen(IssueQueryForm.getParentScreen(form), QlcParser.parseEntry(result.substring(12)));
              }
            }
          }
          catch (Exception e)
          {
            // Any exception from the query or parsing replaces the progress text with a failure
            // message.
            IssueQueryForm.getResultItem(form).setText("查询失败:" + e.getMessage());
          }
        }

        }
