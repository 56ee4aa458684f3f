// Stand-in for the ad SDK's banner handler interface (what BannerContainer drives).
package app.banner;

public interface BannerHandler {
    void pause();

    void resume();

    void refresh();

    void load();

    void measure(int widthSpec, int heightSpec);

    interface Host {
    }
}
