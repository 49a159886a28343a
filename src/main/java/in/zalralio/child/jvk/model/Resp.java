package in.zalralio.child.jvk.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The capture result of PID data: error code ("0" on success) and its text.
 */
@Root(name = "Resp", strict = false)
public class Resp {
    @Attribute(name = "errCode", required = false)
    public String errCode;

    @Attribute(name = "errInfo", required = false)
    public String errInfo;
}
