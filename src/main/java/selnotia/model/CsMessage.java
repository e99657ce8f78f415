/*
 * Mutable holder whose three fields stay null until a factory or parser sets them.
 */
package selnotia.model;

/**
 * A message passed between screens. Its text form is the cs link
 * "cs://<kind>/<url>|<content>//".
 */
public class CsMessage {
    public String kind = null;
    public String url = null;
    public String content = null;
}
