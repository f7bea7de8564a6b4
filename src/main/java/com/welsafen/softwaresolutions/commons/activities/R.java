package com.welsafen.softwaresolutions.commons.activities;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230735;
		public static final int activity_vertical_margin = 2131230736;
		
		public static final int dp0_5_s = 2131230737;
		public static final int dp1_s = 2131230752;
		public static final int dp2_s = 2131230757;
		public static final int dp3_s = 2131230764;
		public static final int dp4_s = 2131230768;
		public static final int dp5_s = 2131230770;
		public static final int dp6_s = 2131230774;
		public static final int dp7_s = 2131230776;
		public static final int dp8_s = 2131230778;
		public static final int dp9_s = 2131230780;
		public static final int dp10_s = 2131230739;
		public static final int dp11_s = 2131230740;
		public static final int dp12_s = 2131230741;
		public static final int dp13_s = 2131230743;
		public static final int dp14_s = 2131230744;
		public static final int dp15_s = 2131230746;
		public static final int dp16_s = 2131230748;
		public static final int dp17_s = 2131230749;
		public static final int dp18_s = 2131230751;
		public static final int dp20_s = 2131230754;
		public static final int dp25_s = 2131230755;
		public static final int dp30_s = 2131230759;
		public static final int dp35_s = 2131230761;
		public static final int dp40_s = 2131230766;
		public static final int dp45_s = 2131230767;
		public static final int dp50_s = 2131230769;
		public static final int dp60_s = 2131230771;
		public static final int dp62_s = 2131230772;
		public static final int dp65_s = 2131230773;
		public static final int dp70_s = 2131230775;
		public static final int dp80_s = 2131230777;
		public static final int dp90_s = 2131230779;
		public static final int dp100_s = 2131230738;
		public static final int dp130_s = 2131230742;
		public static final int dp150_s = 2131230745;
		public static final int dp160_s = 2131230747;
		public static final int dp180_s = 2131230750;
		public static final int dp200_s = 2131230753;
		public static final int dp265_s = 2131230756;
		public static final int dp300_s = 2131230758;
		public static final int dp330_s = 2131230760;
		public static final int dp360_s = 2131230762;
		public static final int dp380_s = 2131230763;
		public static final int dp400_s = 2131230765;
		public static final int dp_200_s = 2131230781;
		public static final int dp_265_s = 2131230782;
		public static final int dp_300_s = 2131230783;
		public static final int dp24_s = 2131230785;
	}
	
	public final static class drawable {
		public static final int ic_launcher = 2130837577;
	}
	
	public final static class id {
		public static final int action_settings = 2131689602;
	}
	
	public static final class layout {
		public static final int activity_application = 2130903041;
	}
	
	public static final class menu {
		public static final int application = 2131623936;
	}
	
	public static final class string {
		public static final int action_settings = 2131165286;
		public static final int app_crash = 2131165287;
		public static final int app_name = 2131165220;
		public static final int hello_world = 2131165291;
        public static final int NO_RESULTS_FOUND = 2131165282;
        public static final int OUT_OF_NETWORK = 2131165283;
        public static final int UNKNOWN_CREDENTIALS_ERROR = 2131165284;
        public static final int WEBSERVICE_ERROR = 2131165285;
	}
	
	public static final class style {
		public static final int AppBaseTheme = 2131296256;
		public static final int AppTheme = 2131296259;
	}
}
