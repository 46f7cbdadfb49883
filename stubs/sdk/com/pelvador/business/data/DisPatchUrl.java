// Stand-in for the Pelvador live SDK (not served by any registry): pull addresses handed out by the dispatcher.
package com.pelvador.business.data;

import java.util.ArrayList;
import java.util.List;

public class DisPatchUrl {
    public List<ContainUrl> valueVideo = new ArrayList<ContainUrl>();
    public RTMP valueRTMP = new RTMP();

    public static class ContainUrl {
        public String containUrl;
    }

    public static class RTMP {
        public List<ContainUrl> SAME = new ArrayList<ContainUrl>();
        public List<ContainUrl> LDR = new ArrayList<ContainUrl>();
        public List<ContainUrl> SDR = new ArrayList<ContainUrl>();
        public List<ContainUrl> HDR = new ArrayList<ContainUrl>();
        public List<ContainUrl> AUDIO = new ArrayList<ContainUrl>();
    }
}
