/*
 * Runs an in-game shop and a stage-unlock gate for a phone game that charges by sending SMS
 * messages, and routes painting and keys either to the game world or to these pages on a 176x208
 * screen. paint, handleKey and handleKeyRelease each work out whether the current stage is
 * unlocked, where stages 2 and 4 need a bought pack. On a locked stage, once tick reaches
 * tickLimit, a paged notice with a send option replaces the game; otherwise screenState selects
 * the screen: 0 is the game, 1 the item menu, 2 to 5 item pages and 6 to 9 result pages. A send
 * sets sending, and until setSendResult is called the popup shows the in-progress text. Later
 * paint frames count a successful message once, show the outcome for about 20 frames and then
 * store every purchase counter through saveRecords, which the constructor reads back in the same
 * field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Almost all purchase state is static, so it is shared by every instance and is read and written
 * directly by the paint and key methods.
 */
public final class SmsPurchasePage
{
  public GameScreen game;
  /**
   * paint, handleKey and handleKeyRelease compare this with tickLimit, and at 300 or more a locked
   * stage shows the purchase notice. Leaving the notice through handleKey sets it back to 0.
   */
  public static int tick = 0;
  private int tickLimit = 300;
  private boolean sendSuccess;
  /**
   * The middle slot receives sentCount as text and the other two wrap it; buildLines joins all
   * three into one display line.
   */
  private String[] sentText = { "已发送", "", "条" };
  /**
   * The middle slot receives totalLimit minus sentCount, the number of messages still needed.
   */
  private String[] remainText = { "还需", "", "条" };
  /**
   * Selects the screen: 0 is the game, 1 the item menu, 2 to 5 the item pages, 6 to 9 the result
   * pages.
   */
  public static byte screenState = 0;
  /**
   * Has two uses. On the item menu it is the highlighted entry, kept in 0..2 by handleKey; on item
   * pages it is the page number, wrapped by the paint method of that page.
   */
  private byte cursor = 0;
  private String[] serviceInfo = { "客服电话：", "000-00000000" };
  /**
   * Index into the parallel arrays targetNumbers and messages for the next send.
   */
  public int sendIndex = 0;
  /**
   * Shown as the per-message price in the unlock notice text that initSender builds.
   */
  public int price = 2;
  /**
   * Holds a single entry, so sendNext always sends to index 0.
   */
  public String[] targetNumbers = new String[1];
  public String[] messages = new String[1];
  private SmsSender sender;
  public String[] descriptions;
  public String[] lines;
  public String currentNumber;
  public String currentMessage;
  /**
   * Number of successful messages needed to unlock stage 2 or stage 4.
   */
  public static int totalLimit = 1;
  /**
   * Successful messages counted toward the current unlock. Both gates share it, and it goes back
   * to 0 once the limit is reached.
   */
  public static int sentCount = 0;
  public static boolean firstPackBought = false;
  public static boolean secondPackBought = false;
  /**
   * Per-item price and quota arrays. Index 0 is the life pack, 1 the attack set, 2 the rage item
   * and 3 the revive, matching soldCounts.
   */
  private int[] prices = { 2, 2, 2, 2 };
  private int[] quotas = { 1, 1, 1, 1 };
  /**
   * Messages sent toward each item's quota; stored in the record.
   */
  public static int[] soldCounts = new int[4];
  public static int bonusPoints = 0;
  /**
   * Once set, choosing the item from the menu opens its "already owned" result page instead of its
   * purchase page.
   */
  public static boolean secondItemDone = false;
  public static boolean thirdItemDone = false;
  /**
   * Tells the result pages whether they were reached by a finished purchase (true) or straight
   * from the menu (false).
   */
  public static boolean purchaseSuccess = false;
  /**
   * While true, pauseGame leaves the world running; paint sets it on every shop, gate or result
   * screen.
   */
  private boolean inMenu = false;
  /**
   * Frame counter for the send popup and the result pages. The value 0 marks the first success
   * frame, the only one that counts the message.
   */
  private int animFrame;
  public int pageCount;
  /**
   * Example: a small font 15 pixels high gives 20, so linesPerPage is 168 / 20 - 1 = 7.
   */
  public int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 5;
  public int linesPerPage = 168 / lineHeight - 1;
  public int pageIndex = 0;
  /**
   * True from the moment a send starts until its popup closes; handleKey ignores every key during
   * that time.
   */
  private boolean sending = false;
  private boolean sendDone = false;
  /**
   * Set when the player leaves the unlock notice, so the next paint shows the game instead. Screen
   * states 0 and 1 clear it again.
   */
  private boolean inGameLock = false;

  /**
   * Reads the whole resource byte by byte and decodes it as UTF-8. Returns null when the resource
   * is not found or reading fails, and prints the error in the failure case. A leading '/' makes
   * the path absolute.
   */
  private static String readTextResource(String path)
  {
    String text = null;
    Object anchor = new Object();
    try
    {
      InputStream input;
      if ((input = anchor.getClass().getResourceAsStream(path)) != null)
      {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int i = 0;
        while ((i = input.read()) != -1)
          buffer.write(i);
        byte[] bytes = buffer.toByteArray();
        buffer.close();
        text = new String(bytes, "UTF-8");
        buffer.close();
        input.close();
      }
    }
    catch (Exception e)
    {
      System.out.print(new StringBuffer("读取文档失败! ").append(e).toString());
    }
    return text;
  }

  /**
   * Reads /sms.txt and splits it on '|', printing the text and each piece. The file must exist,
   * because its text goes straight into splitWords.
   */
  private String[] loadSmsWords()
  {
    String text = readTextResource("/sms.txt");
    System.out.println(new StringBuffer("words = ").append(text).toString());
    String[] words = splitWords(text);
    System.out.println(new StringBuffer("temp lenth = ").append(words.length).toString());
    for (int i = 0; i < words.length; ++i)
      System.out.println(new StringBuffer("temp = ").append(words[i]).toString());
    return words;
  }

  // Splits the text into the parts separated by '|'.
  private static String[] splitWords(String text)
  {
    // count is the number of characters since the last '|'. A '|' closes a piece starting count
    // characters back, and the last character closes the final piece after any leading '|' is
    // skipped. Example "ab|cd": the '|' at 2 with count 2 yields "ab"; at index 4 count is 2, so
    // start is 2, which is a '|' and moves to 3, yielding "cd". An empty text returns an empty
    // array.
    Vector parts = new Vector(1, 1);
    int i = 0;
    int end = 0;
    int start = 0;
    int count = 0;
    while (i < text.length())
    {
      if (text.charAt(i) == '|')
      {
        end = i;
        start = i - count;
        count = 0;
        parts.addElement(text.substring(start, end));
      }
      if (i >= text.length() - 1)
      {
        end = i;
        while (text.charAt(end) == '|')
        {
          --end;
          --count;
        }
        start = end - count;
        while (text.charAt(start) == '|')
        {
          ++start;
          if (start > text.length() - 1)
          {
            start = text.length() - 1;
            break;
          }
        }
        count = 0;
        parts.addElement(text.substring(start, text.length()));
      }
      ++i;
      ++count;
    }
    String[] words = new String[parts.size()];
    for (int n = 0; n < words.length; ++n)
      words[n] = new String((String)parts.elementAt(n));
    return words;
  }

  /**
   * Only the first word of /sms.txt is used: it is appended to the command text to form the single
   * message.
   */
  public SmsPurchasePage(GameScreen gameScreen)
  {
    this.game = gameScreen;
    this.targetNumbers[0] = "106600000";
    this.messages[0] = new StringBuffer("YOUR_SMS_COMMAND").append(loadSmsWords()[0]).toString();
    try
    {
      // Opened without create, so on a first run this throws and the catch sets every counter to
      // zero or false. The read order must match the write order in saveRecords.
      RecordStore store = RecordStore.openRecordStore("ttttttttsms", false);
      ByteArrayInputStream bytes = new ByteArrayInputStream(store.getRecord(1));
      DataInputStream input;
      firstPackBought = (input = new DataInputStream(bytes)).readBoolean();
      secondPackBought = input.readBoolean();
      sentCount = input.readInt();
      bonusPoints = input.readInt();
      secondItemDone = input.readBoolean();
      thirdItemDone = input.readBoolean();
      soldCounts[0] = input.readInt();
      soldCounts[1] = input.readInt();
      soldCounts[2] = input.readInt();
      soldCounts[3] = input.readInt();
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      firstPackBought = false;
      secondPackBought = false;
      sentCount = 0;
      bonusPoints = 0;
      secondItemDone = false;
      thirdItemDone = false;
      soldCounts[0] = 0;
      soldCounts[1] = 0;
      soldCounts[2] = 0;
      soldCounts[3] = 0;
    }
    // The sender and the notice text are set up only while at least one stage is still locked.
    if ((!firstPackBought) || (!secondPackBought))
      initSender();
  }

  private boolean initSender()
  {
    try
    {
      this.sender = new SmsSender(this);
      this.sender.prefix = "sms://";
      this.descriptions = new String[] { "开启关卡，尽", "情游戏。需发", "送短信，每条", new StringBuffer(String.valueOf(this.price)).append("元(不含通").toString(), "信费)。" };
      this.sentText[1] = new StringBuffer().append(sentCount).toString();
      this.remainText[1] = new StringBuffer().append(totalLimit - sentCount).toString();
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Sends the current number and message with a null third argument, then moves sendIndex on,
   * wrapping to 0 after the last entry.
   */
  private void sendNext()
  {
    this.currentNumber = this.targetNumbers[this.sendIndex];
    this.currentMessage = this.messages[this.sendIndex];
    this.sender.send(this.currentNumber, this.currentMessage, null);
    this.sendIndex += 1;
    if (this.sendIndex >= this.targetNumbers.length)
      this.sendIndex = 0;
  }

  /**
   * Copies all but the last description line, puts the joined sent line in that slot, then adds
   * the remaining line and the two service lines. With the five description lines from initSender
   * the result has 8 lines.
   */
  private static String[] buildLines(String[] description, String[] sent, String[] remain, String[] service)
  {
    String[] result = new String[description.length + 3];
    for (int i = 0; i < description.length - 1; ++i)
      result[i] = description[i];
    String str1 = new StringBuffer(String.valueOf(sent[0])).append(sent[1]).append(sent[2]).toString();
    String str2 = new StringBuffer(String.valueOf(remain[0])).append(remain[1]).append(remain[2]).toString();
    String str3 = service[0];
    String str4 = service[1];
    result[(description.length - 1)] = str1;
    result[description.length] = str2;
    result[(description.length + 1)] = str3;
    result[(description.length + 2)] = str4;
    return result;
  }

  private void paintLines(Graphics graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, 176, 208);
    // Rounds up. Example: 8 lines with 7 per page gives (7 / 7) + 1 = 2 pages.
    this.pageCount = ((this.lines.length - 1) / this.linesPerPage + 1);
    // handleKey moves pageIndex by one step at a time, so one wrap is enough. Example: -1 with 2
    // pages becomes (-1 + 2) % 2 = 1, the last page.
    if ((this.pageIndex >= this.pageCount) || (this.pageIndex < 0))
      this.pageIndex = (byte)((this.pageIndex + this.pageCount) % this.pageCount);
    int i = this.pageIndex * this.linesPerPage;
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    graphics.setColor(16777215);
    // Lines are placed 20 pixels apart starting at y 10, no matter what lineHeight is.
    for (int j = 0; (j < this.linesPerPage) && (i + j < this.lines.length); ++j)
      GameUtils.drawGradientText(graphics, this.lines[(i + j)], 88, 10 + j * 20);
    if (this.pageIndex != 0)
      GameUtils.drawGradientText(graphics, "<<", 0, 178);
    if (this.pageIndex != this.pageCount - 1)
      GameUtils.drawGradientText(graphics, ">>", 0, 178);
    GameUtils.drawGradientText(graphics, "返回", 156, 188);
    GameUtils.drawGradientText(graphics, "发送", 20, 188);
  }

  /**
   * Records the outcome of a send; the popup in the active paint method acts on it on the
   * following frames.
   */
  public final void setSendResult(boolean success)
  {
    this.sendSuccess = success;
    this.sendDone = true;
  }

  private void paintItemMenu(Graphics graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, 176, 208);
    String[] items = { "生命奖励", "战神套装", "怒气无限", this.serviceInfo[0] };
    graphics.setColor(16711680);
    // Entries are spread evenly over 168 pixels: with four entries they sit at y 33, 67, 100 and
    // 134. Anchor 17 is HCENTER | TOP.
    for (int i = 0; i < items.length; ++i)
      graphics.drawString(items[i], 88, 168 * (i + 1) / (items.length + 1), 17);
    // The service number goes 20 pixels below the last entry, which is the service label.
    graphics.drawString(this.serviceInfo[1], 88, 168 * (items.length - 1 + 1) / (items.length + 1) + 20, 17);
    // Redraws the highlighted entry in gradient text on top of its plain version.
    GameUtils.drawGradientText(graphics, items[this.cursor], 88, 168 * (this.cursor + 1) / (items.length + 1));
  }

  /**
   * Writes the same fields, in the same order, that the constructor reads. Record 1 is overwritten
   * when the store already exists.
   */
  public static void saveRecords()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("ttttttttsms", false);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream output;
      (output = new DataOutputStream(buffer)).writeBoolean(firstPackBought);
      output.writeBoolean(secondPackBought);
      output.writeInt(sentCount);
      output.writeInt(bonusPoints);
      output.writeBoolean(secondItemDone);
      output.writeBoolean(thirdItemDone);
      output.writeInt(soldCounts[0]);
      output.writeInt(soldCounts[1]);
      output.writeInt(soldCounts[2]);
      output.writeInt(soldCounts[3]);
      byte[] bytes = buffer.toByteArray();
      store.setRecord(1, bytes, 0, bytes.length);
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      // No record yet: create the store and add the first record.
      try
      {
        RecordStore store = RecordStore.openRecordStore("ttttttttsms", true);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output;
        (output = new DataOutputStream(buffer)).writeBoolean(firstPackBought);
        output.writeBoolean(secondPackBought);
        output.writeInt(sentCount);
        output.writeInt(bonusPoints);
        output.writeBoolean(secondItemDone);
        output.writeBoolean(thirdItemDone);
        output.writeInt(soldCounts[0]);
        output.writeInt(soldCounts[1]);
        output.writeInt(soldCounts[2]);
        output.writeInt(soldCounts[3]);
        byte[] bytes = buffer.toByteArray();
        store.addRecord(bytes, 0, bytes.length);
        store.closeRecordStore();
        store.closeRecordStore();
      }
      catch (Exception e2)
      {
      }
    }
  }

  private void paintLifePack(Graphics graphics)
  {
    // Ten text lines shown five per page make two pages, selected by cursor.
    String[] texts = { "生命奖励+3", "需发送短信，", new StringBuffer("每条").append(this.prices[0]).append("元(不").toString(), "含通信费)。", "可以反复购买", new StringBuffer("共发").append(this.quotas[0]).append("条。").toString(), new StringBuffer("已发送").append(soldCounts[0]).append("条").toString(), new StringBuffer("还剩").append(this.quotas[0] - soldCounts[0]).append("条").toString(), this.serviceInfo[0], this.serviceInfo[1] };
    // Page count, rounded up: (10 - 1) / 5 + 1 = 2.
    int i = (texts.length - 1) / 5 + 1;
    if ((this.cursor >= i) || (this.cursor < 0))
      this.cursor = (byte)((this.cursor + i) % i);
    int j = this.cursor * 5;
    for (int k = 0; (k < 5) && (j + k < texts.length); ++k)
      GameUtils.drawGradientText(graphics, texts[(j + k)], 88, 30 + k * 25);
    if (this.cursor != 0)
      GameUtils.drawGradientText(graphics, "<<", 83, 168);
    if (this.cursor != i - 1)
      GameUtils.drawGradientText(graphics, ">>", 93, 168);
    GameUtils.drawGradientText(graphics, "发送", 20, 188);
    GameUtils.drawGradientText(graphics, "返回", 156, 188);
    // Send popup. At frame 0 of a success the item count rises once, and 21 frames later the popup
    // closes and the counters are saved. Failed sends count nothing.
    if (this.sending)
    {
      this.inMenu = true;
      graphics.setColor(0);
      graphics.fillRect(38, 79, 100, 50);
      graphics.setColor(16777215);
      graphics.drawRect(38, 79, 99, 49);
      if (!this.sendDone)
      {
        graphics.drawString("发送中...", 88, 87, 17);
      }
      else if (this.sendSuccess)
      {
        graphics.drawString("发送成功!", 88, 87, 17);
        if (this.animFrame == 0)
        {
          soldCounts[0] += 1;
          // With a quota of 1, the first success raises soldCounts[0] to 1 and adds 3 to
          // bonusPoints.
          if (soldCounts[0] >= this.quotas[0])
            bonusPoints += 3;
        }
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
          this.sendSuccess = false;
          // When the quota is met the count restarts at 0 so the pack can be bought again, and the
          // life result page opens.
          if (soldCounts[0] >= this.quotas[0])
          {
            soldCounts[0] = 0;
            this.cursor = 0;
            screenState = 6;
            purchaseSuccess = true;
          }
          saveRecords();
        }
      }
      else
      {
        graphics.drawString("发送失败!", 88, 87, 17);
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
        }
      }
    }
  }

  private void paintAttackPack(Graphics graphics)
  {
    // Eleven lines give three pages: (11 - 1) / 5 + 1 = 3.
    String[] texts = { "使用后攻击力", "翻倍，防御力", "翻倍,需发送短", new StringBuffer("信，每条").append(this.prices[1]).append("元").toString(), "(不含通信费)。", "购买后一直存在", new StringBuffer("共发").append(this.quotas[1]).append("条。").toString(), new StringBuffer("已发送").append(soldCounts[1]).append("条").toString(), new StringBuffer("还剩").append(this.quotas[1] - soldCounts[1]).append("条").toString(), this.serviceInfo[0], this.serviceInfo[1] };
    int i = (texts.length - 1) / 5 + 1;
    if ((this.cursor >= i) || (this.cursor < 0))
      this.cursor = (byte)((this.cursor + i) % i);
    int j = this.cursor * 5;
    for (int k = 0; (k < 5) && (j + k < texts.length); ++k)
      GameUtils.drawGradientText(graphics, texts[(j + k)], 88, 30 + k * 25);
    if (this.cursor != 0)
      GameUtils.drawGradientText(graphics, "<<", 83, 168);
    if (this.cursor != i - 1)
      GameUtils.drawGradientText(graphics, ">>", 93, 168);
    GameUtils.drawGradientText(graphics, "发送", 20, 188);
    GameUtils.drawGradientText(graphics, "返回", 156, 188);
    if (this.sending)
    {
      this.inMenu = true;
      graphics.setColor(0);
      graphics.fillRect(38, 79, 100, 50);
      graphics.setColor(16777215);
      graphics.drawRect(38, 79, 99, 49);
      if (!this.sendDone)
      {
        graphics.drawString("发送中...", 88, 87, 17);
      }
      else if (this.sendSuccess)
      {
        graphics.drawString("发送成功!", 88, 87, 17);
        if (this.animFrame == 0)
        {
          soldCounts[1] += 1;
          // Marks the set as owned, so later menu choices go straight to its "already owned" page.
          if (soldCounts[1] >= this.quotas[1])
            secondItemDone = true;
        }
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
          this.sendSuccess = false;
          // When the quota is met the count is cleared and result page 7 opens with
          // purchaseSuccess set.
          if (soldCounts[1] >= this.quotas[1])
          {
            soldCounts[1] = 0;
            this.cursor = 0;
            screenState = 7;
            purchaseSuccess = true;
          }
          saveRecords();
        }
      }
      else
      {
        graphics.drawString("发送失败!", 88, 87, 17);
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
        }
      }
    }
  }

  private void paintRagePack(Graphics graphics)
  {
    // Thirteen lines give three pages: (13 - 1) / 5 + 1 = 3.
    String[] texts = { "可直接释放必", "杀技，不用积", "攒怒气值,需", "发送短信，每", new StringBuffer("条").append(this.prices[2]).append("元(不含").toString(), "通信费)。", "购买后只能使", "用一关", new StringBuffer("共发").append(this.quotas[2]).append("条。").toString(), new StringBuffer("已发送").append(soldCounts[2]).append("条").toString(), new StringBuffer("还剩").append(this.quotas[2] - soldCounts[2]).append("条").toString(), this.serviceInfo[0], this.serviceInfo[1] };
    int i = (texts.length - 1) / 5 + 1;
    if ((this.cursor >= i) || (this.cursor < 0))
      this.cursor = (byte)((this.cursor + i) % i);
    int j = this.cursor * 5;
    for (int k = 0; (k < 5) && (j + k < texts.length); ++k)
      GameUtils.drawGradientText(graphics, texts[(j + k)], 88, 30 + k * 25);
    if (this.cursor != 0)
      GameUtils.drawGradientText(graphics, "<<", 83, 168);
    if (this.cursor != i - 1)
      GameUtils.drawGradientText(graphics, ">>", 93, 168);
    GameUtils.drawGradientText(graphics, "发送", 20, 188);
    GameUtils.drawGradientText(graphics, "返回", 156, 188);
    if (this.sending)
    {
      this.inMenu = true;
      graphics.setColor(0);
      graphics.fillRect(38, 79, 100, 50);
      graphics.setColor(16777215);
      graphics.drawRect(38, 79, 99, 49);
      if (!this.sendDone)
      {
        graphics.drawString("发送中...", 88, 87, 17);
      }
      else if (this.sendSuccess)
      {
        graphics.drawString("发送成功!", 88, 87, 17);
        if (this.animFrame == 0)
        {
          soldCounts[2] += 1;
          // Marks the rage item as owned for later menu choices.
          if (soldCounts[2] >= this.quotas[2])
            thirdItemDone = true;
        }
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
          this.sendSuccess = false;
          // When the quota is met the count is cleared and result page 8 opens.
          if (soldCounts[2] >= this.quotas[2])
          {
            soldCounts[2] = 0;
            this.cursor = 0;
            screenState = 8;
            purchaseSuccess = true;
          }
          saveRecords();
        }
      }
      else
      {
        graphics.drawString("发送失败!", 88, 87, 17);
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
        }
      }
    }
  }

  private void paintRevivePack(Graphics graphics)
  {
    // Ten lines give two pages.
    String[] texts = { "原地复活,需", "发送短信，每", new StringBuffer("条").append(this.prices[3]).append("元(不含").toString(), "通信费)。", "购买后原地复活", new StringBuffer("共发").append(this.quotas[3]).append("条。").toString(), new StringBuffer("已发送").append(soldCounts[3]).append("条").toString(), new StringBuffer("还剩").append(this.quotas[3] - soldCounts[3]).append("条").toString(), this.serviceInfo[0], this.serviceInfo[1] };
    int i = (texts.length - 1) / 5 + 1;
    if ((this.cursor >= i) || (this.cursor < 0))
      this.cursor = (byte)((this.cursor + i) % i);
    int j = this.cursor * 5;
    for (int k = 0; (k < 5) && (j + k < texts.length); ++k)
      GameUtils.drawGradientText(graphics, texts[(j + k)], 88, 30 + k * 25);
    if (this.cursor != 0)
      GameUtils.drawGradientText(graphics, "<<", 83, 168);
    if (this.cursor != i - 1)
      GameUtils.drawGradientText(graphics, ">>", 93, 168);
    GameUtils.drawGradientText(graphics, "发送", 20, 188);
    GameUtils.drawGradientText(graphics, "返回", 156, 188);
    if (this.sending)
    {
      this.inMenu = true;
      graphics.setColor(0);
      graphics.fillRect(38, 79, 100, 50);
      graphics.setColor(16777215);
      graphics.drawRect(38, 79, 99, 49);
      if (!this.sendDone)
      {
        graphics.drawString("发送中...", 88, 87, 17);
      }
      else if (this.sendSuccess)
      {
        graphics.drawString("发送成功!", 88, 87, 17);
        if (this.animFrame == 0)
        {
          soldCounts[3] += 1;
          if (soldCounts[3] >= this.quotas[3])
            bonusPoints += 3;
        }
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
          this.sendSuccess = false;
          // Unlike the other items, this returns straight to the game without a result page, after
          // changing the player's position, vertical speed and state.
          if (soldCounts[3] >= this.quotas[3])
          {
            soldCounts[3] = 0;
            this.cursor = 0;
            screenState = 0;
            game.world.player.groundY = game.world.player.posY;
            game.world.player.posY = 0;
            game.world.player.vertSpeed = 0;
            game.world.player.state = 19;
          }
          saveRecords();
        }
      }
      else
      {
        graphics.drawString("发送失败!", 88, 87, 17);
        if (++this.animFrame > 20)
        {
          this.animFrame = 0;
          this.sending = false;
          this.sendDone = false;
        }
      }
    }
  }

  /**
   * Shows the life bonus message for 21 frames, then clears purchaseSuccess and returns to the
   * game. A single line is centred at y 208 / 2 = 104.
   */
  private void paintLifeResult(Graphics graphics)
  {
    ++this.animFrame;
    String[] texts = { "生命奖励+3成功!" };
    for (int i = 0; i < texts.length; ++i)
      GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    if (this.animFrame > 20)
    {
      this.animFrame = 0;
      this.cursor = 0;
      purchaseSuccess = false;
      screenState = 0;
    }
  }

  /**
   * Result page for the attack set. purchaseSuccess is true after a completed purchase and false
   * when the menu opened it because secondItemDone was already set. Two lines sit at y 69 and 94.
   */
  private void paintSetResult(Graphics graphics)
  {
    ++this.animFrame;
    String[] texts;
    if (purchaseSuccess)
    {
      texts = new String[] { "攻击力和防御", "力翻倍!" };
      for (int i = 0; i < texts.length; ++i)
        GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    }
    else
    {
      texts = new String[] { "已有战神套装!" };
      for (int j = 0; j < texts.length; ++j)
        GameUtils.drawGradientText(graphics, texts[j], 88, 208 / (texts.length + 1) + 25 * j);
    }
    if (this.animFrame > 20)
    {
      this.animFrame = 0;
      this.cursor = 0;
      purchaseSuccess = false;
      screenState = 0;
    }
  }

  /**
   * Result page for the rage item. It is reached after a purchase, or from the menu when
   * thirdItemDone is already set, and shows a different line in each case.
   */
  private void paintRageResult(Graphics graphics)
  {
    ++this.animFrame;
    String[] texts;
    int i;
    if (purchaseSuccess)
    {
      texts = new String[] { "怒气无限成功!" };
      for (i = 0; i < texts.length; ++i)
        GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    }
    else
    {
      texts = new String[] { "已有怒气无限!" };
      for (i = 0; i < texts.length; ++i)
        GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    }
    if (this.animFrame > 20)
    {
      this.animFrame = 0;
      this.cursor = 0;
      purchaseSuccess = false;
      screenState = 0;
    }
  }

  /**
   * Shows the revive result for 21 frames, then returns to the game.
   */
  private void paintReviveResult(Graphics graphics)
  {
    ++this.animFrame;
    String[] texts;
    int i;
    if (purchaseSuccess)
    {
      texts = new String[] { "原地复活成功!" };
      for (i = 0; i < texts.length; ++i)
        GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    }
    else
    {
      texts = new String[] { "复活失败!" };
      for (i = 0; i < texts.length; ++i)
        GameUtils.drawGradientText(graphics, texts[i], 88, 208 / (texts.length + 1) + 25 * i);
    }
    if (this.animFrame > 20)
    {
      this.animFrame = 0;
      this.cursor = 0;
      purchaseSuccess = false;
      screenState = 0;
    }
  }

  public final void paint(Graphics graphics)
  {
    // Stages 2 and 4 are locked behind an SMS purchase once tick reaches tickLimit.
    boolean unlocked;
    // Must give the same result as the tests in handleKey and handleKeyRelease, so that painting
    // and key handling agree on whether the notice is showing.
    if (this.game.world.stageIndex == 2)
      unlocked = firstPackBought;
    else if (this.game.world.stageIndex == 4)
      unlocked = secondPackBought;
    else
      unlocked = true;
    if ((this.inGameLock) || (unlocked) || (tick < this.tickLimit))
    {
      // sentCount is shared by both gates. On stage 3, while stage 4 is still locked, any count
      // left over is cleared and saved before the stage 4 gate uses it.
      if (this.game.world.stageIndex == 3)
        if ((!secondPackBought) && (sentCount != 0))
        {
          sentCount = 0;
          saveRecords();
        }
      GameUtils.fillBackground(graphics, 0);
      switch (screenState)
      {
      case 0:
        this.inGameLock = false;
        this.inMenu = false;
        this.game.world.paint(graphics);
        // The shop hint is drawn only during play; other world states show the world alone.
        if (this.game.world.state == GameScreen2.STATE_PLAYING)
        {
          GameUtils.drawGradientText(graphics, "按#键进入商城", 88, 188);
          return;
        }
        break;
      case 1:
        this.inGameLock = false;
        this.inMenu = false;
        paintItemMenu(graphics);
        GameUtils.drawGradientText(graphics, "按#键返回游戏", 88, 188);
        return;
      case 2:
        this.inMenu = true;
        paintLifePack(graphics);
        return;
      case 3:
        this.inMenu = true;
        paintAttackPack(graphics);
        return;
      case 4:
        this.inMenu = true;
        paintRagePack(graphics);
        return;
      case 5:
        this.inMenu = true;
        paintRevivePack(graphics);
        return;
      case 6:
        this.inMenu = true;
        paintLifeResult(graphics);
        return;
      case 7:
        this.inMenu = true;
        paintSetResult(graphics);
        return;
      case 8:
        this.inMenu = true;
        paintRageResult(graphics);
        return;
      case 9:
        this.inMenu = true;
        paintReviveResult(graphics);
        break;
      }
    }
    else
    {
      // The notice text is rebuilt on every frame so the sent and remaining counts follow
      // sentCount.
      this.sentText[1] = new StringBuffer().append(sentCount).toString();
      this.remainText[1] = new StringBuffer().append(totalLimit - sentCount).toString();
      this.lines = buildLines(this.descriptions, this.sentText, this.remainText, this.serviceInfo);
      this.inMenu = true;
      graphics.setClip(0, 0, 176, 208);
      paintLines(graphics);
      if (this.sending)
      {
        graphics.setColor(0);
        graphics.fillRect(38, 79, 100, 50);
        graphics.setColor(16777215);
        graphics.drawRect(38, 79, 99, 49);
        if (!this.sendDone)
        {
          graphics.drawString("发送中...", 88, 87, 17);
        }
        else if (this.sendSuccess)
        {
          graphics.drawString("发送成功!", 88, 87, 17);
          // Counted once, at frame 0 of a success. With totalLimit 1 this first success reaches
          // the limit.
          if (this.animFrame == 0)
            sentCount += 1;
          if (++this.animFrame > 20)
          {
            this.animFrame = 0;
            // The pack bought depends on the stage being played, and sentCount restarts at 0 for
            // the other gate.
            if (sentCount >= totalLimit)
            {
              if (this.game.world.stageIndex == 2)
                firstPackBought = true;
              else if (this.game.world.stageIndex == 4)
                secondPackBought = true;
              sentCount = 0;
            }
            saveRecords();
            this.sending = false;
            this.sendDone = false;
            this.sendSuccess = false;
          }
        }
        else
        {
          graphics.drawString("发送失败!", 88, 87, 17);
          if (++this.animFrame > 20)
          {
            this.animFrame = 0;
            this.sending = false;
            this.sendDone = false;
          }
        }
      }
    }
  }

  /**
   * Does not pause the world while a shop, gate or result screen is showing.
   */
  public final void pauseGame()
  {
    if (!this.inMenu)
      this.game.world.pauseGame();
  }

  public final void handleKey(int keyCode)
  {
    // All keys are ignored while a send popup is open, so a second send cannot start.
    if (this.sending)
      return;
    boolean unlocked;
    if (this.game.world.stageIndex == 2)
      unlocked = firstPackBought;
    else if (this.game.world.stageIndex == 4)
      unlocked = secondPackBought;
    else
      unlocked = true;
    if ((!this.inGameLock) && (!unlocked) && (tick >= this.tickLimit))
    {
      switch (keyCode)
      {
      // Leaves the notice: sets the world state to 3, and inGameLock lets the next paint show the
      // game. Because tick is reset, the notice stays hidden until tick climbs back to tickLimit.
      case -7:
        this.game.world.state = 3;
        this.pageIndex = 0;
        this.inGameLock = true;
        tick = 0;
        break;
      case -6:
        if (!this.sending)
        {
          this.sending = true;
          sendNext();
        }
        this.pageIndex = 0;
        break;
      // Page keys only change pageIndex; paintLines wraps it into range.
      case -4:
        this.pageIndex += 1;
        break;
      case -3:
        this.pageIndex -= 1;
      }
      return;
    }
    switch (screenState)
    {
    case 0:
      this.game.world.pressKey(keyCode);
      return;
    case 1:
      // Item menu: -2 and -1 move the cursor with wrap-around over 0..2, -5 opens the highlighted
      // item, and 35 (the '#' character) returns to the game. The service entry at index 3 cannot
      // be selected.
      switch (keyCode)
      {
      case -5:
        switch (this.cursor)
        {
        case 0:
          // The cursor goes back to 0 so the item page opens on its first page.
          this.cursor = 0;
          screenState = 2;
          break;
        case 1:
          this.cursor = 0;
          if (secondItemDone)
            screenState = 7;
          else
            screenState = 3;
          break;
        case 2:
          this.cursor = 0;
          if (thirdItemDone)
            screenState = 8;
          else
            screenState = 4;
          break;
        }
        break;
      case -2:
        this.cursor = (byte)(this.cursor + 1);
        if (this.cursor > 2)
          this.cursor = 0;
        break;
      case -1:
        this.cursor = (byte)(this.cursor - 1);
        if (this.cursor < 0)
          this.cursor = 2;
        break;
      case 35:
        this.cursor = 0;
        screenState = 0;
      }
      return;
    case 2:
      switch (keyCode)
      {
      // Starts a send; the page's paint method runs the popup and counts the result.
      case -6:
        if (!this.sending)
        {
          this.sending = true;
          sendNext();
        }
        this.cursor = 0;
        break;
      // Returns to the item menu without sending.
      case -7:
        this.cursor = 0;
        screenState = 1;
        break;
      case -4:
        this.cursor = (byte)(this.cursor + 1);
        break;
      case -3:
        this.cursor = (byte)(this.cursor - 1);
      }
      return;
    case 3:
      switch (keyCode)
      {
      case -6:
        if (!this.sending)
        {
          this.sending = true;
          sendNext();
        }
        this.cursor = 0;
        break;
      case -7:
        this.cursor = 0;
        screenState = 1;
        break;
      case -4:
        this.cursor = (byte)(this.cursor + 1);
        break;
      case -3:
        this.cursor = (byte)(this.cursor - 1);
      }
      return;
    case 4:
      switch (keyCode)
      {
      case -6:
        if (!this.sending)
        {
          this.sending = true;
          sendNext();
        }
        this.cursor = 0;
        break;
      case -7:
        this.cursor = 0;
        screenState = 1;
        break;
      case -4:
        this.cursor = (byte)(this.cursor + 1);
        break;
      case -3:
        this.cursor = (byte)(this.cursor - 1);
      }
      return;
    case 5:
      switch (keyCode)
      {
      case -6:
        if (!this.sending)
        {
          this.sending = true;
          sendNext();
        }
        this.cursor = 0;
        break;
      // Leaving the revive page sets the world state to 12 and sets bonusPoints to bonusPoints + 1
      // - deaths, but never below 0. Example: 3 points and 2 deaths give 2; 0 points and 2 deaths
      // give -1, which is stored as 0.
      case -7:
        this.cursor = 0;
        this.game.world.state = 12;
        screenState = 0;
        bonusPoints = bonusPoints + 1 - this.game.world.player.deaths <= 0 ? 0 : bonusPoints + 1 - this.game.world.player.deaths;
        saveRecords();
        break;
      case -4:
        this.cursor = (byte)(this.cursor + 1);
        break;
      case -3:
        this.cursor = (byte)(this.cursor - 1);
      }
      return;
    }
  }

  /**
   * Forwards key releases to the world only in state 0 and only when the notice is not showing;
   * handleKey and paint use the same unlock test.
   */
  public final void handleKeyRelease(int keyCode)
  {
    boolean unlocked;
    if (this.game.world.stageIndex == 2)
      unlocked = firstPackBought;
    else if (this.game.world.stageIndex == 4)
      unlocked = secondPackBought;
    else
      unlocked = true;
    if ((this.inGameLock) || (unlocked) || (tick < this.tickLimit))
      switch (screenState)
      {
      case 0:
        this.game.world.releaseKey(keyCode);
        break;
      }
  }

  /**
   * World input runs only in state 0, including while the unlock notice is painted, because the
   * notice does not change screenState.
   */
  public final void update()
  {
    switch (screenState)
    {
    case 0:
      this.game.world.handleInput();
      break;
    }
  }
}
