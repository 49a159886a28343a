package in.zalralio.child.jvk.model;

import org.simpleframework.xml.Root;

/**
 * One Interface element of the RD service info (an activity that the service offers); none of its
 * attributes is read.
 */
@Root(name = "Interface", strict = false)
public class Interface {
}
