package com.mivorio.dev706007.app808693;

/**
 * The app's own dashboard: the concrete DashboardActivity that the manifest declares and the host
 * starts. It shows the action bar with the dashboard's menu and hands its banner layout to the ads.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dashboard_main);
    }
}
