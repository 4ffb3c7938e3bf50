// Stand-in for the upyun player's event (shrunk name b.c.a.f.a_2) that MyMediaController's buttons
// post on EventBus: a holds "select_audio_track", "select_subtitle" or "report_issue".
package b.c.a.f;

public class a_2 {

    public String a;

    public a_2(String a) {
        this.a = a;
    }
}
