/*
 * Turns an ad strategy into the fully qualified name of an adapter class and of that channel's
 * init class, as strings for a caller to load. A custom strategy supplies both names itself. For a
 * bundled strategy, the name is built from a prefix cut from this class's own name plus a
 * per-channel package and class name. The adapter class also depends on the ad type; the init
 * class depends only on the channel. On the bundled path each resolver logs the name it found,
 * null included, before returning it. The other static methods return fixed values and a table
 * from channel id to code.
 */
package com.velrilio.sdk.adapter;

import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.ADStrategy;

/**
 * Holds no state: every member is static and reads only its argument and this class's own name.
 */
public class AdapterResolver {
    /**
     * Returns the adapter class name for the strategy's channel id and ad type, or null. Judging
     * by the class names chosen below, type 1 picks a reward adapter, 2 a splash, 4 an
     * interstitial, 5 a native and 7 a banner adapter in every channel that lists that type.
     */
    public static String getAdapterClass(ADStrategy strategy) {
        // A null strategy returns at once, before any logging, so callers must handle null here as
        // well as for unmatched pairs.
        if (strategy == null) {
            return null;
        }
        // Stays null unless one channel case and one ad type branch both match; that null is then
        // logged and returned.
        String adapterClutter = null;
        // A custom strategy returns its own ad class exactly as stored, skipping the prefix
        // cutting, the switch and the log line.
        if (strategy.getIs_custom()) {
            return strategy.getAd_class();
        } else {
            // Only the number of dot-separated parts is used from this split; the prefix itself is
            // cut from the full name below.
            String[] pkgArr = AdapterResolver.class.getName().split("\\.");
            if (pkgArr.length > 2) {
                // Base package of the bundled adapters: this class name without its last three parts
                String tb = AdapterResolver.class.getName();
                // For com.velrilio.sdk.adapter.AdapterResolver the three cuts leave com.velrilio,
                // so channel 1 with ad type 2 gives com.velrilio.mtg.MintegralSplashAdAdapter.
                String clutter = tb.substring(0, tb.lastIndexOf("."));
                clutter = clutter.substring(0, clutter.lastIndexOf("."));
                clutter = clutter.substring(0, clutter.lastIndexOf("."));
                // The switch has no default, so an id with no case, such as 2 or 3, leaves the
                // name null.
                int channel_id = strategy.getChannel_id();
                switch (channel_id) {
                    // The braces only form a block; the break after them still ends this case, so
                    // control never falls into channel 4.
                    case 1: {
                        // Each ad type is checked by its own call to getAdType, and the chain
                        // stops at the first match; an unlisted type leaves the name null.
                        if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".mtg.MintegralSplashAdAdapter";
                        } else if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".mtg.MintegralRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".mtg.MintegralInterstitialAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".mtg.MintegralNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".mtg.MintegralBannerAdapter";
                        }
                    }
                    break;
                    // Channel 4 has no splash or native branch, so types 2 and 5 return null here.
                    case 4:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".vungle.VungleRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".vungle.VungleInterstitialAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".vungle.VungleBannerAdapter";
                        }
                        break;
                    // Channel 9 lists no banner, so type 7 gives null, while type 2 gives
                    // SigSplashAdAdapter.
                    case 9:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".sigmob.SigRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".sigmob.SigInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".sigmob.SigSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".sigmob.SigNativeAdAdapter";
                        }
                        break;
                    // Channel 11 covers only types 1, 4 and 7.
                    case 11:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".admob.AdmobRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".admob.AdmobInterstitialAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".admob.AdmobBannerAdapter";
                        }
                        break;
                    // Channel 13 covers all five types 1, 2, 4, 5 and 7.
                    case 13:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".toutiao.TouTiaoRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".toutiao.TouTiaoInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".toutiao.TouTiaoSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".toutiao.TouTiaoNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".toutiao.TouTiaoBannerAdapter";
                        }
                        break;
                    // Channel 16 covers all five types as well, each under the gdt package.
                    case 16:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".gdt.GDTRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".gdt.GDTInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".gdt.GDTSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".gdt.GDTNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".gdt.GDTBannerAdapter";
                        }
                        break;
                    // Channels 5 and 31 share the applovin package but pick different classes:
                    // type 1 gives AppLovinRewardAdapter for channel 5 and
                    // AppLovinMaxRewardAdapter for channel 31.
                    case 5:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".applovin.AppLovinRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".applovin.AppLovinInterstitialAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".applovin.AppLovinBannerAdapter";
                        }
                        break;
                    case 31:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".applovin.AppLovinMaxRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".applovin.AppLovinMaxInterstitialAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".applovin.AppLovinMaxBannerAdapter";
                        }
                        break;
                    // Channel 6 has only reward, interstitial and banner adapters.
                    case 6:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".unity.UnityAdsRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".unity.UnityAdsInterstitialAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".unity.UnityAdsBannerAdapter";
                        }
                        break;
                    // Channel 7 maps only types 1 and 4, so a banner or splash request returns
                    // null.
                    case 7:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".ironsource.IsRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".ironsource.IsInterstitialAdapter";
                        }
                        break;
                    case 19:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".kuaishou.KuaiShouRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".kuaishou.KuaiShouInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".kuaishou.KuaiShouSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".kuaishou.KuaiShouNativeAdAdapter";
                        }
                        break;
                    // Channel 20 uses the klevin package with Yky class names and covers types 1,
                    // 4 and 2 only.
                    case 20:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".klevin.YkyRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".klevin.YkyInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".klevin.YkySplashAdAdapter";
                        }
                        break;
                    case 21:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".baidu.BdRewardAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".baidu.BdInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".baidu.BdSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".baidu.BdNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".baidu.BdBannerAdapter";
                        }
                        break;
                    // Case order does not matter in a switch, so channel 28 sitting before 22
                    // changes nothing.
                    case 28:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".qumeng.QMRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".qumeng.QMInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".qumeng.QMSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".qumeng.QMNativeAdAdapter";
                        }
                        break;
                    // Channel 22 covers all five ad types.
                    case 22:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".gromore.GroRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".gromore.GroInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".gromore.GroSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".gromore.GroNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".gromore.GroBannerAdapter";
                        }
                        break;
                    case 23:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".oppo.OpRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".oppo.OpInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".oppo.OpSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".oppo.OpNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".oppo.OpBannerAdapter";
                        }
                        break;
                    case 24:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".vivo.ViRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".vivo.ViInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".vivo.ViSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".vivo.ViNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".vivo.ViBannerAdAdapter";
                        }
                        break;
                    case 25:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".huawei.HwRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".huawei.HwInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".huawei.HwSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".huawei.HwNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".huawei.HwBannerAdapter";
                        }
                        break;
                    case 26:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".mimo.MiRewardAdAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".mimo.MiInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".mimo.MiSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".mimo.MiNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".mimo.MiBannerAdAdapter";
                        }
                        break;
                    // Channel 27 maps only type 2; every other type returns null.
                    case 27:
                        if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".adscope.AdScopeSplashAdAdapter";
                        }
                        break;
                    // Channel 29 has no interstitial branch, so type 4 returns null, and its
                    // splash class ends in SplashAdapter rather than SplashAdAdapter.
                    case 29:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".taptap.TpRewardVideoAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".taptap.TpBannerAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".taptap.TpSplashAdapter";
                        }
                        break;
                    // Channel 30 covers all five ad types under the pangle package.
                    case 30:
                        if (strategy.getAdType() == 1) {
                            adapterClutter = clutter + ".pangle.PagRewardVideoAdapter";
                        } else if (strategy.getAdType() == 4) {
                            adapterClutter = clutter + ".pangle.PagInterstitialAdapter";
                        } else if (strategy.getAdType() == 2) {
                            adapterClutter = clutter + ".pangle.PagSplashAdAdapter";
                        } else if (strategy.getAdType() == 5) {
                            adapterClutter = clutter + ".pangle.PagNativeAdAdapter";
                        } else if (strategy.getAdType() == 7) {
                            adapterClutter = clutter + ".pangle.PagBannerAdapter";
                        }
                        break;
                }
            } else {
                // Reached only when the name has two parts or fewer; it returns before the log
                // line, unlike an unmatched channel, which is logged.
                return null;
            }
        }
        // Logging the null case too lets a missing channel or type mapping show up in the log with
        // the strategy's name.
        WMLogUtil.i(WMLogUtil.TAG, "find " + strategy.getName() + " adapter class name " + adapterClutter);
        return adapterClutter;
    }

    /**
     * Returns the init class name for the strategy's channel. Ad type is not read, so one name
     * serves every type of a channel. Any listed channel yields a name even for types that
     * getAdapterClass maps to null.
     */
    public static String getAdapterInitClass(ADStrategy strategy) {
        // A null strategy returns null without logging, as in getAdapterClass.
        if (strategy == null) {
            return null;
        }
        String adapterClutter = null;
        // A custom strategy returns its own init class as stored, with no log line.
        if (strategy.getIs_custom()) {
            return strategy.getAd_init_class();
        } else {
            String[] pkgArr = AdapterResolver.class.getName().split("\\.");
            if (pkgArr.length > 2) {
                // Base package of the bundled adapters: this class name without its last three parts
                String tb = AdapterResolver.class.getName();
                // Same three cuts as in getAdapterClass, leaving com.velrilio for this class's
                // name.
                String clutter = tb.substring(0, tb.lastIndexOf("."));
                clutter = clutter.substring(0, clutter.lastIndexOf("."));
                clutter = clutter.substring(0, clutter.lastIndexOf("."));
                int channel_id = strategy.getChannel_id();
                // Ids without a case leave the name null; unlike getAdapterClass, no case here has
                // inner branches.
                switch (channel_id) {
                    // Every init name ends in AdapterProxy under the same package that channel
                    // uses for its ad adapters.
                    case 1: {
                        adapterClutter = clutter + ".mtg.MintegralAdapterProxy";
                    }
                    break;
                    case 4:
                        adapterClutter = clutter + ".vungle.VungleAdapterProxy";
                        break;
                    case 9:
                        adapterClutter = clutter + ".sigmob.SigAdapterProxy";
                        break;
                    case 11:
                        adapterClutter = clutter + ".admob.AdmobAdapterProxy";
                        break;
                    case 13:
                        adapterClutter = clutter + ".toutiao.TouTiaoAdapterProxy";
                        break;
                    case 16:
                        adapterClutter = clutter + ".gdt.GDTAdapterProxy";
                        break;
                    // Channels 5 and 31 fall through to one shared proxy, though their ad adapter
                    // classes differ.
                    case 5:
                    case 31:
                        adapterClutter = clutter + ".applovin.AppLovinAdapterProxy";
                        break;
                    case 6:
                        adapterClutter = clutter + ".unity.UnityAdsAdapterProxy";
                        break;
                    case 7:
                        adapterClutter = clutter + ".ironsource.IsAdapterProxy";
                        break;
                    case 19:
                        adapterClutter = clutter + ".kuaishou.KuaiShouAdapterProxy";
                        break;
                    case 20:
                        adapterClutter = clutter + ".klevin.YkyAdapterProxy";
                        break;
                    case 21:
                        adapterClutter = clutter + ".baidu.BdAdapterProxy";
                        break;
                    case 28:
                        adapterClutter = clutter + ".qumeng.QMAdapterProxy";
                        break;
                    case 22:
                        adapterClutter = clutter + ".gromore.GroAdapterProxy";
                        break;
                    case 23:
                        adapterClutter = clutter + ".oppo.OpAdapterProxy";
                        break;
                    case 24:
                        adapterClutter = clutter + ".vivo.ViAdapterProxy";
                        break;
                    case 25:
                        adapterClutter = clutter + ".huawei.HwAdapterProxy";
                        break;
                    case 26:
                        adapterClutter = clutter + ".mimo.MiAdapterProxy";
                        break;
                    case 27:
                        adapterClutter = clutter + ".adscope.AdScopeAdapterProxy";
                        break;
                    case 29:
                        adapterClutter = clutter + ".taptap.TpAdapterProxy";
                        break;
                    case 30:
                        adapterClutter = clutter + ".pangle.PagAdapterProxy";
                        break;
                }
            } else {
                // As in getAdapterClass, a name of two parts or fewer returns null before the log
                // line.
                return null;
            }
        }
        // Logged as "adapter init class name" so it can be told apart from the adapter class log
        // line.
        WMLogUtil.i(WMLogUtil.TAG, "find " + strategy.getName() + " adapter init class name " + adapterClutter);
        return adapterClutter;
    }

    /**
     * Returns a fixed integer; it reads no state, so every call gives the same value.
     */
    public static int getSdkVersion() {
        return 146;
    }

    /**
     * Every listed id, including 12, 15 and 18, which have no adapter mapping in the resolvers,
     * returns 20000. Any other id, such as 8, 10 or 17, returns -1. The separate case groups all
     * return the same value.
     */
    public static int getChannelCode(int c) {
        switch (c) {
            case 1:
            case 4:
            case 5:
            case 7:
            case 31:
            case 12:
            case 13:
            case 19:
            case 20:
            case 11:
                return 20000;
            case 15:
                return 20000;
            case 16:
                return 20000;
            case 18:
                return 20000;
            case 6:
                return 20000;
            case 9:
                return 20000;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 29:
            case 30:
                return 20000;
            case 28:
                return 20000;
            default:
                return -1;
        }
    }

    /**
     * Returns channel 1, which both resolvers map to the mtg package.
     */
    public static int getDefaultChannel() {
        return 1;
    }

}
