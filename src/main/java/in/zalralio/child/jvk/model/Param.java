package in.zalralio.child.jvk.model;

import org.simpleframework.xml.Root;

/**
 * One Param element of additional_info; none of its attributes is read.
 */
@Root(name = "Param", strict = false)
public class Param {
}
