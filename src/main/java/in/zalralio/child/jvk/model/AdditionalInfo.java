/*
 * Simple XML binding for an additional_info element, gathering its Param children, which may be
 * absent.
 */
package in.zalralio.child.jvk.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "additional_info")
public class AdditionalInfo {
    @ElementList(name = "Param", inline = true, required = false)
    public List<Param> params;
}
