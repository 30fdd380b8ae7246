/*
 * Request that carries one text value, an empty string until setText is called.
 */
package app.net;

public class ValueHolder extends BaseRequest
{
  private String text = "";

  public String getText()
  {
    return this.text;
  }

  public void setText(String text)
  {
    this.text = text;
  }
}
