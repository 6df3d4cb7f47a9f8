/*
 * Lists the tones bundled as raw audio resources. Each constant ties one R.raw resource id to a
 * title and a credit line, read back through the three getters. The first group holds short device
 * alert tones, and the rest are song clips. values() returns the constants in the order written
 * here.
 */
package com.tallano.phoneretro.component;

import com.tallano.phoneretro.R;

public enum Tone {

    /**
     * For these device tones, the song field holds a short tone label and the artist field holds
     * the device maker, not a performer.
     */
    NOKIA(R.raw.nokia_tune_guitar, "Guitar Tone", "Nokia"),
    NOKIA_MESSAGE_TONE(R.raw.nokia_new_message_tone, "Message", "Nokia"),
    SAMSUNG_MESSAGE(R.raw.samsung_message, "Message", "Samsung"),
    NOKIA_DEFAULT(R.raw.nokia_default_message, "Message Default", "Nokia"),
    NOKIA_NICE(R.raw.nokia_nice, "Nice", "Nokia"),
    NOKIA_SMS(R.raw.nokia_sms, "SMS", "Nokia"),
    NOKIA_STANDARD(R.raw.nokia_standard, "Standard", "Nokia"),
    NOKIA_TICK(R.raw.nokia_tick, "Tick", "Nokia"),
    SONNY_ERICSSON(R.raw.sony_ericsson_old, "Tone", "Sony Ericcson"),

    /**
     * Song clips begin here, grouped by the first letter of the constant name, with a blank line
     * between letter groups.
     */
    ACCIDENTALLY_IN_LOVE(R.raw.accidentallyinlove_countingcrows, "Accidentally in Love",
            "Counting Crows"),
    AFFIRMATION(R.raw.affirmation_savagegarden, "Affirmation", "Savage Garden"),
    AGAINST_ALL_ODDS(R.raw.againstallodds_westlife, "Against All Odds", "Westlife"),
    ALL_OF_ME(R.raw.allofme_johnlegend, "All of Me", "John Legend"),
    ALL_OUT_OF_LOVE(R.raw.alloutoflove_airsupply, "All Out of Love", "Air Supply"),
    ALONE(R.raw.alone_heart, "Alone", "Heart"),
    ALWAYS(R.raw.always_atlanticstar, "Always", "Atlantic Star"),
    ALWAYS_SOMTHING_THERE(R.raw.alwayssomethingtheretoremindme_nakedeyes, "Always Something There to Remind Me", "Naked Eyes"),
    AT_THE_BEGINNING(R.raw.atthebeginning_richardmarx, "At the Beginning", "Richard Marx"),
    A_WHOLE_NEW_WORLD(R.raw.awholenewworld_bradkaneleasalonga, "A Whole New World",
            "Lea Salonga, Brad Kane"),

    /**
     * The display title may hold punctuation that the constant name cannot, as in the hyphens
     * here.
     */
    DOREMI(R.raw.doremi_thesoundofmusiccast, "Do-Re-Mi", "The Sound of Music Cast"),

    FAVORITE_THINGS(R.raw.favoritethings_thesoundofmusiccast, "Favorite Things",
            "The Sound of Music Cast"),
    FOOTLOOSE(R.raw.footloose_kennyloggins, "Footloose", "Kenny Loggins"),

    GOD_GAVE_ME_YOU(R.raw.godgavemeyou_bryanwhite, "God Gave Me You", "Bryan White"),

    HARD_TO_SAY_IM_SORRY(R.raw.hardtosayimsorry_chicago, "Hard to Say I'm Sorry", "Chicago"),
    HEART_OF_WORSHIP(R.raw.heartofworship_michaelsmith, "Heart of Worship", "Michael Smith"),
    HEAVEN_BY_YOUR_SIDE(R.raw.heavenbyyourside_a1, "Heaven By Your Side", "A1"),
    HELLO(R.raw.hello_adele, "Hello", "Adele"),

    IF_I_AINT_GOT_YOU(R.raw.ifiaintgotyou_aliciakeys, "If I Ain't Got You", "Alicia Keys"),
    ILL_BE_THERE(R.raw.illbethere_mariahcarey, "I'll Be There", "Mariah Carey"),
    INSOMNIA(R.raw.insomnia_craigdavid, "Insomnia", "Craig david"),

    JUST_GIVE_ME_A_REASON(R.raw.justgivemeareason_pink, "Just Give Me a Reason", "Pink"),

    LET_IT_GO(R.raw.letitgo_idinamenzel, "Let It Go", "Idina Menzel"),
    LITTLE_THINGS(R.raw.littlethings_onedirection, "Little Things", "One Direction"),
    LORD_I_GIVE_YOU_MY_HEART(R.raw.lordigiveyoumyheart_reubenmorgan, "Lord, I Give You My Heart",
            "Reuben Morgan"),
    LOVE_ON_TOP(R.raw.loveontop_beyonce, "Love on Top", "Beyonce"),
    LOVE_YOURSELF(R.raw.loveyourself_justinbieber, "Love Yourself", "Justin Beiber"),

    MARRY_YOUR_DAUGHTER(R.raw.marryyourdaughter_brianmcknight, "Marry Your Daughter",
            "Brian McKnight"),
    MAYBE_THIS_TIME(R.raw.maybethistime_michaelmurphy, "Maybe this Time",
            "Michael Murphy"),

    OFFICIALLY_MISSING_YOU(R.raw.officiallymissingyou_tamia, "Officially Missing You", "Tamia"),
    ONE_SWEET_DAY(R.raw.onesweetday_boyz2men, "One Sweet Day", "Boyz2Men"),

    RUDE(R.raw.rude_magic, "Rude", "Magic"),

    SEE_YOU_AGAIN(R.raw.seeyouagain_wizkhalifa, "See You again", "Wiz Khalifa"),
    SHINE_JESUS_SHINE(R.raw.shinejesusshine_grahamkendrick, "Shine, Jesus, Shine",
            "Graham Kendrick"),
    SOMETIMES_WHEN_WE_TOUCH(R.raw.sometimeswhenwetouch_danhill, "Sometimes When We Touch",
            "Dan Hill"),
    SUGAR(R.raw.sugar_maroon5, "Sugar", "Maroon 5"),

    THANK_GOD_I_FOUND_YOU(R.raw.thankgodifoundyou_mariahcarey, "Thank God I Found You",
            "Mariah Carey"),
    THINKING_OUT_LOUD(R.raw.thinkingoutloud_edsheeran, "Thinking Out Loud", "Ed Sheeran"),
    TOP_OF_THE_WORLD(R.raw.topoftheworld_thecarpenters, "Top of the World", "The carpenters"),
    TREASURE(R.raw.treasure_brunomars, "Treasure", "Bruno Mars"),
    TRUE(R.raw.true_ryancabrera, "True", "Ryan Cabrera"),

    UNWRITTEN(R.raw.unwritten_natashabedingfield, "Unwritten", "Natasha Bedingfield"),

    /**
     * Constant names may differ in spelling from the display strings; only the strings are meant
     * for display.
     */
    WARRIOR_IS_A_CHILD(R.raw.warriorisachild_garyvalenciano, "Warrior is a Child", "Gary valenciano"),
    WE_ARE_THE_REASON(R.raw.wearethereason_davidmeece, "We are the Reason", "David Meece"),
    WHAT_MAKES_YOU_BEAUTIFUL(R.raw.whatmakesyoubeautiful_onedirection, "What Makes You Beautiful",
            "One Direction"),
    WHEN_YOU_SAY_NOTHING_AT_ALL(R.raw.whenyousaynothingatall_ronankeating, "When You Say Nothing at All"
            , "Ronan Keating"),
    WHEN_I_WAS_YOUR_MAN(R.raw.wheniwasyourman_brunomars, "When I Was Your Man", "Bruno Mars"),
    WHEREVER_YOU_WILL_GO(R.raw.whereveryouwillgo_thecalling, "Wherever You Will Go", "The Calling"),
    WITHOUT_YOU(R.raw.withoutyou_davidguetta, "Without You", "David Guetta"),

    /**
     * Java accepts the comma before the semicolon, so a new constant can be added at the end
     * without touching this line.
     */
    YOUVE_GOT_A_FRIEND(R.raw.youvegotafriend_jamestaylor, "You've Got a Friend", "James Taylor"),;
    /**
     * Generated Android resource id of the raw audio file; the file named in each constant must
     * exist under res/raw or the build fails.
     */
    final int id;
    /**
     * Display title, or the tone label for device tones.
     */
    final String song;
    /**
     * Credit line shown beside the title.
     */
    final String artist;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances.
     */
    Tone(int id, String song, String artist) {
        this.id = id;
        this.song = song;
        this.artist = artist;
    }

    /**
     * Returns the raw resource id for any API that takes an R.raw identifier.
     */
    public int getId() {
        return id;
    }

    public String getSong() {
        return song;
    }

    /**
     * The fields are package-private, so code in this package can also read them directly without
     * the getters.
     */
    public String getArtist() {
        return artist;
    }
}
