/*
 * Simple XML binding holding an element's text content and its optional ci attribute.
 */
package in.zalralio.child.jvk.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Skey {
    @Text
    public String data;

    @Attribute(name = "ci", required = false)
    public String ci;
}
