/*
 * Simple XML binding for an RDService element, with optional info and status attributes and a list
 * of Interface children.
 */
package in.zalralio.child.jvk.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RDService")
public class RDServiceInfo {
    @Attribute(name = "info", required = false)
    public String info;

    @Attribute(name = "status", required = false)
    public String status;

    /**
     * Inline means the Interface elements sit directly under RDService with no wrapping element,
     * and none need appear.
     */
    @ElementList(name = "Interface", inline = true, required = false)
    public List<Interface> inter_face;

}
