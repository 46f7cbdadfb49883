// Stand-in for the Pelvador live SDK (not served by any registry): a broadcast's information.
package com.pelvador.business.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain public fields describing a broadcast; every list and Definition starts empty rather than
 * null, so callers can read them without null checks.
 */
public class WebinarInfo {
    public int is_publish_vr;
    public int status;
    public String webinar_id;
    public String join_id;
    public String session_id;
    public String video;
    public String rtmp_video;
    public String against_token;
    public Definition SD = new Definition();
    public Definition HD = new Definition();
    public Definition UHD = new Definition();
    public Definition A = new Definition();
    public Definition HLS_HD = new Definition();
    public Definition HLS_SD = new Definition();
    public List<Stream> streams = new ArrayList<Stream>();
    public List<Stream> hlsStreams = new ArrayList<Stream>();
    public DataReport data_report = new DataReport();
    public List<String> filters = new ArrayList<String>();

    public static class Definition {
        public int valid;
        public String value;
    }

    public static class Stream {
        public String src;
    }

    public static class DataReport {
        public String topic;
        public String vfid;
        public String vid;
        public String vtype;
    }
}
