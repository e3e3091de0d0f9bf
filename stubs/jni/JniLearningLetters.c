/*
 * Stand-in for the device's JniLearningLetters library (com.dortevio.learning.letters.
 * JniLearningLetters): the alphabet learning data. It reads a text file of records (see
 * linerecords.h):
 *   line 0      LETTERS  count
 *   line 1 + i  letter i: "Aa" (upper and lower case)  upperProgress  lowerProgress  upperSongSound
 *               lowerSongSound  gameLetterSound  gameWordSound  gameWordPic  templatePic  upperSong
 *               lowerSong  gameWord     (progress: lists of addresses; songs and word in GBK)
 *   any picture or sound address: the bytes of that line
 */
#include "linerecords.h"

#define FN(name) Java_com_dortevio_learning_letters_JniLearningLetters_##name

RECORD_LIBRARY("LETTERS")

JNIEXPORT jobject JNICALL FN(getLettersLibMain)(JNIEnv *env, jobject thiz, jint index)
{
	static const char *addrs[] = { "mAddrSoundUppercaseLetterSongs", "mAddrSoundLowercaseLetterSongs",
		"mAddrSoundGameLetter", "mAddrSoundGameWord", "mAddrPicGameWord", "mAddrPicTemplates" };
	Records *r = lib(env, thiz);
	int line = index + 1, len, i;
	const char *p;
	jobject o;

	if (index < 0 || index >= rec_int(r, 0, 1, 0) || !rec_has(r, line))
		return NULL;
	o = new_obj(env, "com/dortevio/learning/letters/LettersInfo");
	set_int(env, o, "mLength", r->len[line]);
	p = rec_field(r, line, 0, &len);
	if (len >= 2) {
		set_char(env, o, "mUppercaseLetter", (unsigned char) p[0]);
		set_char(env, o, "mLowercaseLetter", (unsigned char) p[1]);
	}
	set_list(env, o, "mAddrIndexUppercaseLetterProgress", r, line, 1);
	set_list(env, o, "mAddrIndexLowercaseLetterProgress", r, line, 2);
	for (i = 0; i < 6; i++)
		set_int(env, o, addrs[i], rec_int(r, line, 3 + i, -1));
	set_text(env, o, "mSongsUppercaseLetter", r, line, 9);
	set_text(env, o, "mSongsLowercaseLetter", r, line, 10);
	set_text(env, o, "mGameWord", r, line, 11);
	return o;
}

JNIEXPORT jbyteArray JNICALL FN(getPic)(JNIEnv *env, jobject thiz, jint addr)
{
	return rec_bytes(env, lib(env, thiz), addr);
}

JNIEXPORT jbyteArray JNICALL FN(getSound)(JNIEnv *env, jobject thiz, jint addr)
{
	return rec_bytes(env, lib(env, thiz), addr);
}
