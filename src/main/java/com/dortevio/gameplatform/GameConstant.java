/*
 * Shared constants for the game platform: subject codes, intent extra keys, rule IDs, game IDs,
 * big-adventure codes, program and resource type chars, resource-origin strings, account types,
 * question types and item data kinds. The game IDs are what IGame classes such as GameFish return
 * from getID, and their getRuleID arrays draw from the rule range 0 to 34 declared here.
 * DataGameQuestion.setSubject(int) switches on the subject codes.
 */
package com.dortevio.gameplatform;

public class GameConstant {
    /**
     * Subject codes are not contiguous: English is 2 and encyclopedia jumps to 9, with -1 for
     * unknown; setSubject(int) gives a name only for 0, 1, 2 and 9.
     */
    public static final int SUBJECT_CHINESE = 0;
    public static final int SUBJECT_MATH = 1;
    public static final int SUBJECT_ENGLISH = 2;
    public static final int SUBJECT_ENCYCLOPEDIA = 9;
    public static final int SUBJECT_UNKNOWN = -1;
    public static final String INTENT_KEY_INT_SUBJECT = "subject";
    public static final String INTENT_KEY_INT_GRADE = "grade";
	
    public static final String INTENT_KEY_STRING_PATH = "path";
    public static final String INTENT_KEY_STRING_SPECIAL_NAME = "special_name";
    public static final String INTENT_KEY_SERIALIZABLE_SPECIAL_INFO = "special_info";
    public static final String INTENT_KEY_SERIALIZABLE_GAME_INFO = "game_info";
    public static final String INTENT_KEY_SERIALIZABLE_QUESTION_INFO = "question_info";
    public static final String INTENT_KEY_BOOLEANARRAY_QUESTION = "question_right_values";
    public static final String INTENT_KEY_STRING_RESOURCE_FROM = "resource_from";
	public static final String INTENT_KEY_BOOLEAN_IS_DAY_TASK = "is_day_task";
    public static final String INTENT_KEY_INT_BIG_ADVENTURE_MODE = "big_adventure_mode";
    public static final String INTENT_KEY_INT_BIG_ADVENTURE_STAGE = "big_adventure_stage";
    public static final String INTENT_KEY_INT_ACCOUNT_TYPE = "game_account_type";
    /**
     * Rule IDs: the letter-number names do not follow the values, e.g. R3 is 0, R7 is 12, R1 is 16
     * and R2 is 25, so look a rule up by its constant, not by the digits in its name. Across R, P,
     * L and C every value from 0 to 34 is used exactly once.
     */
    public static final int R3 = 0;
    public static final int R4 = 1;
    public static final int R5 = 2;
    public static final int R12 = 3;
    public static final int R13 = 4;
    public static final int R14 = 5;
    public static final int R15 = 6;
    public static final int R16 = 7;
    public static final int R17 = 8;
    public static final int R18 = 9;
    public static final int R19 = 10;
    public static final int R20 = 11;
    public static final int R7 = 12;
    public static final int R8 = 13;
    public static final int R9 = 14;
    public static final int R10 = 15;
    public static final int R1 = 16;
    public static final int R6 = 17;
    
    public static final int P1 = 18;
    public static final int P2 = 19;
    
    public static final int L1 = 20;
    public static final int L2 = 21;
    public static final int L3 = 22;
    public static final int L4 = 23;
    public static final int L5 = 24;
    
    public static final int R2 = 25;
    public static final int R11 = 26;
    
    public static final int R21 = 27;
    public static final int R22 = 28;
    public static final int R23 = 29;
    public static final int R24 = 30;
    public static final int R25 = 31;
    
    public static final int C1 = 32;
    public static final int C2 = 33;
    public static final int C3 = 34;
    
    
    /**
     * -1 lies outside 0 to 34, so it can never collide with a real rule ID.
     */
    public static final int R_UNKNOWN = -1;
    
    
    /**
     * One value per game from 1 to 24; for example GameBeghouled.getID returns 13, the value of
     * GAME_BEGHOULED.
     */
    public static final int GAME_ANGRY_CAT = 1;
    public static final int GAME_MAGIC_STONE = 2;
    public static final int GAME_BEAR_SHOOTER = 3;
    public static final int GAME_FIRE_BALLOON = 4;
    public static final int GAME_EAGLE_CATCHES_CHICKEN = 5;
    public static final int GAME_LISTEN_SOUND_DANCE = 6;
    public static final int GAME_AQUARIUS_CATCH_DEMON = 7;
    public static final int GAME_COMMON_ANSWER = 8;
    public static final int GAME_TREE_HOLE = 9;
    public static final int GAME_SPHINX = 10;
    public static final int GAME_BROKEN_BRIDGE = 11;
    public static final int GAME_GOD_HAND = 12;
    public static final int GAME_BEGHOULED = 13;
    public static final int GAME_BIG_ADVENTURE = 14;
    public static final int GAME_MUSHROOM_TOWN = 15;
    public static final int GAME_JUNGLE_ADVENTURE = 16;
    public static final int GAME_RESCUE = 17;
    public static final int GAME_SECRET_OF_FLOWER = 18;
    public static final int GAME_FISHING = 19;
    public static final int GAME_PICK_EGGS = 20;
    public static final int GAME_MIND_WORD = 21;
    public static final int GAME_FISH = 22;
    public static final int GAME_RUN_RABBIT = 23;
    public static final int GAME_PLAY_XIYOU = 24;
                                              
    public static final int GAME_UNKNOWN = -1;

    /**
     * RESULTCODE_GAME_BIG_ADVENTURE shares the value 15 with GAME_MUSHROOM_TOWN, and the mode
     * values 1 and 2 repeat values from other groups, so these codes only mean something where
     * big-adventure values are expected.
     */
    public static final int RESULTCODE_GAME_BIG_ADVENTURE = 15;
    public static final int RESULTCODE_QUTI_BIG_ADVENTURE = 3;
    public static final int BIG_ADVENTURE_MODE_BATTLE = 1;
    public static final int BIG_ADVENTURE_MODE_STAGE = 2;
    
    
    /**
     * Declared as char, these widen to int, so they compare directly with int codes 1 to 7; 0x10
     * is 16, leaving 8 to 15 unassigned, and TYPE_UNKNOWN below is 0.
     */
    public static final char PROGRAM_SYNC_HANZI_STRUCTURE    	= 0x1;
    public static final char PROGRAM_SYNC_LISTEN_SOUND_SELECT_PINYIN    	= 0x2;
    public static final char PROGRAM_SYNC_LINK_WORDS_TO_SENTENCE    	= 0x3;
    public static final char PROGRAM_SYNC_SPOKEN_LANGUAGE    	= 0x4;
    public static final char RESOURCE_SYNC_GAME    	= 0x5;
    public static final char RESOURCE_TRAVEL_PARADISE_GAME = 0x6;
    public static final char PROGRAM_NEW_WORD_BOOK	= 0x7;
    
    
    public static final char RESOURCE_COMPOSTION_START_GAME = 0x10;

    
    public static final char TYPE_UNKNOWN    	= 0x0;
    
    /**
     * Each value starts with resource_from, the same text as the INTENT_KEY_STRING_RESOURCE_FROM
     * key.
     */
    public static final String RESOURCE_FROM_SYNC = "resource_from_sync";
    public static final String RESOURCE_FROM_TRAVELPARADISE = "resource_from_travelparadise";
    public static final String RESOURCE_FROM_NEW_WORD_BOOK_EN = "resource_from_new_word_book_en";
    public static final String RESOURCE_FROM_NEW_WORD_BOOK_CH = "resource_from_new_word_book_ch";
    
    
    /**
     * Account types run 0 to 5, with 0 for OTHER and no -1 unknown marker.
     */
    public static final int GAME_ACCOUNT_TYPE_OTHER = 0x0;
    public static final int GAME_ACCOUNT_TYPE_SYNCLEARNING = 0x1;
    public static final int GAME_ACCOUNT_TYPE_GAMEPLATFORM = 0x2;
    public static final int GAME_ACCOUNT_TYPE_COMPETITIVE = 0x3;
    public static final int GAME_ACCOUNT_TYPE_GUOXUE = 0x4;
    public static final int GAME_ACCOUNT_TYPE_TUTORCLASS = 0x5;
    
    /**
     * Question type 0 marks unknown, unlike subject, rule and game codes, which use -1; choice,
     * sort, link and ask are 1 to 4.
     */
    public static final int QUESTION_TYPE_CHOICE = 1;
    public static final int QUESTION_TYPE_SORT = 2;
    public static final int QUESTION_TYPE_LINK = 3;
    public static final int QUESTION_TYPE_ASK = 4;
    public static final int QUESTION_TYPE_UNKNOWN = 0;
    
    /**
     * Item data kinds start at 1 and have no unknown value.
     */
    public static final int ITEM_DATA_PIC = 1;
    public static final int ITEM_DATA_TEXT = 2;
    public static final int ITEM_DATA_SOUND = 3;
    public static final int ITEM_DATA_PIC_TEXT = 4;

}
