/*
 * Loads banner and interstitial ads after using the consent SDK to decide whether requests must be
 * non-personalized. start() picks a path from the static user_location: a cached EU-with-consent
 * result loads non-personalized ads, a cached non-EU result loads normal ads, and any other state
 * queries consent info, which may show a consent form first. Because user_location is static,
 * every instance shares it across start() calls until reSet(). Each load path installs a listener
 * that requests a fresh interstitial whenever one closes.
 */
package quavero.controlthescreenorientation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class AdsManager
{
    /**
     * Progress of the consent check; only the last two states let start() skip the network query.
     */
    enum USER_LOCATION {
        LOCATION_NOT_YET_CHECKED,
        LOCATION_EU_UNKNOWN_CONSENT,
        LOCATION_EU_AND_CONSENT_ACCEPTED,
        LOCATION_NOT_EU
    }

    /**
     * Static, so one check serves every AdsManager instance; only the consent callbacks and
     * reSet() change it.
     */
    private static USER_LOCATION user_location = USER_LOCATION.LOCATION_NOT_YET_CHECKED;

    /**
     * Kept as a field so the load callback can call show() on it; it is assigned before load()
     * runs.
     */
    private ConsentForm form;

    private final boolean IS_TEST_APP = false;


    private final String APP_PRIVACY_POLICY_LINK = "https://privacy.example/control-screen-orientation";

    private InterstitialAd mInterstitialAd;
    private AdView BANNER_VIEW;


    private Context context;

    private final String publisher_id = "pub-0000000000000000";


    /**
     * bannerAdView must be an AdView or the cast throws; a null view or null ad unit id leaves
     * that field null, and every later step skips that ad type.
     */
    AdsManager(Context c, View bannerAdView, String interstitialAdId)
    {
        context = c;


        if(bannerAdView!=null)
        {
            BANNER_VIEW = (AdView)bannerAdView;
        }

        if(interstitialAdId!= null)
        {
            mInterstitialAd = new InterstitialAd(c);
            mInterstitialAd.setAdUnitId(interstitialAdId);
        }

    }

    /**
     * Only clears the cached result; the next start() repeats the consent query and may show the
     * form again.
     */
    public void reSet()
    {
        user_location = USER_LOCATION.LOCATION_NOT_YET_CHECKED;
    }

    /**
     * Returns false when no interstitial was configured or none has finished loading, so the
     * caller can carry on without an ad.
     */
    public boolean showInterstitial()
    {
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            return true;
        }
        else
        {
            return false;
        }
    }

    public void start()
    {
        if (user_location == USER_LOCATION.LOCATION_EU_AND_CONSENT_ACCEPTED)
        {
            initialize_NON_PersonalAds();
        }
        else if(user_location == USER_LOCATION.LOCATION_NOT_EU)
        {
            initialize_Normal_Ads();
        }
        else
        {
            // Covers both the unchecked state and EU users whose consent is still unknown, so
            // those users are asked again on each start().
            checkConsentStatusAndStartAds();
        }
    }


    private void checkConsentStatusAndStartAds()
    {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {publisher_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown())
                {


                    if(consentStatus == ConsentStatus.UNKNOWN)
                    {
                        user_location = USER_LOCATION.LOCATION_EU_UNKNOWN_CONSENT;
                        collectConsent();    // ask for consent
                    }
                    else
                    {
                        // Both PERSONALIZED and NON_PERSONALIZED reach this branch, and both get
                        // non-personalized ads.
                        user_location = USER_LOCATION.LOCATION_EU_AND_CONSENT_ACCEPTED;
                        initialize_NON_PersonalAds();   // consent already given, no need to ask again
                    }

                } else
                    {
                    user_location = USER_LOCATION.LOCATION_NOT_EU;

                    initialize_Normal_Ads();
                }
            }

            // user_location is left unchanged, so a later start() runs the query again.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    private void collectConsent()
    {


        // If the link is malformed, the exception is only printed and privacyUrl stays null when
        // it is passed to the builder.
        URL privacyUrl = null;
        try {

            privacyUrl = new URL(APP_PRIVACY_POLICY_LINK);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // A close with any other status loads no ads and leaves the state at
                    // LOCATION_EU_UNKNOWN_CONSENT, so the next start() shows the form again.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.

                        if(consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED)
                        {
                            initialize_NON_PersonalAds();
                            user_location = USER_LOCATION.LOCATION_EU_AND_CONSENT_ACCEPTED;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withNonPersonalizedAdsOption()
                .build();


        // Showing waits for onConsentFormLoaded; because form is set before this call, it is
        // non-null there.
        form.load();
    }

    /**
     * The listener is set before the first request, so each closed interstitial triggers one more
     * non-personalized load and keeps an ad ready for showInterstitial().
     */
    private void initialize_NON_PersonalAds()
    {
        if(BANNER_VIEW!=null)
        {
            AdRequest non_personalized = get_NON_personal_request();
            BANNER_VIEW.loadAd(non_personalized);
        }

        if(mInterstitialAd!=null)
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    requestNew_NON_PERSONAL_Interstitial();
                }
            });

            requestNew_NON_PERSONAL_Interstitial();
        }
    }

    private AdRequest get_NON_personal_request()
    {
        // The extras are keyed to AdMobAdapter so the AdMob network reads the npa flag.
        Bundle extras = new Bundle();
        extras.putString("npa", "1"); //noPersonalisedAds
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

    }

    private void requestNew_NON_PERSONAL_Interstitial()
    {
        AdRequest request = get_NON_personal_request();
        mInterstitialAd.loadAd(request);
    }



    /**
     * Same steps as initialize_NON_PersonalAds but with plain requests; it is reached only when
     * the consent SDK reports a location outside the EEA.
     */
    private void initialize_Normal_Ads()
    {
        if(BANNER_VIEW!=null)
        {
            AdRequest request = new AdRequest.Builder()
                    .build();


            BANNER_VIEW.loadAd(request);
        }

        if(mInterstitialAd!=null)
        {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    requestNew_Normal_Interstitial();
                }
            });

            requestNew_Normal_Interstitial();
        }
    }

    private void requestNew_Normal_Interstitial()
    {
        AdRequest request = new AdRequest.Builder()
                .build();


        mInterstitialAd.loadAd(request);
    }

}
