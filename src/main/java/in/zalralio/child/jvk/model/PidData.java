package in.zalralio.child.jvk.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The PID_DATA XML that the RD service's CAPTURE activity returns. Only its Resp element is read;
 * the device info, session key and encrypted data are skipped.
 */
@Root(name = "PidData", strict = false)
public class PidData {
    @Element(name = "Resp", required = false)
    public Resp _Resp;
}
