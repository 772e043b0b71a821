package com.calvoto.gcounty.util;

/**
 * 초성 검색: 검색어의 초성(ㄱ~ㅎ)은 그 초성으로 시작하는 글자와 맞는다.
 */
public class SoundSearcher {
    private static final char HANGUL_BEGIN = 0xAC00;
    private static final char HANGUL_END = 0xD7A3;
    /**
     * 한 초성 아래 중성 21개 x 종성 28개
     */
    private static final int SYLLABLES_PER_INITIAL = 21 * 28;
    private static final char[] INITIALS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
            'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    /**
     * search 가 value 안에 있으면 true
     */
    public static boolean matchString(String value, String search) {
        for (int start = 0; start + search.length() <= value.length(); start++) {
            int i = 0;
            while (i < search.length() && matchChar(value.charAt(start + i), search.charAt(i))) {
                i++;
            }
            if (i == search.length()) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchChar(char value, char search) {
        if (value == search) {
            return true;
        }
        if (value < HANGUL_BEGIN || value > HANGUL_END) {
            return false;
        }
        return INITIALS[(value - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL] == search;
    }
}
