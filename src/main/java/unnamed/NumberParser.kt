/*
 * Parses base-10 strings into Int or Long without throwing. Both parsers return null for an empty
 * string, a lone sign, any non-digit character or an out-of-range value. The value is built up as
 * a negative number, because the negative range reaches one further than the positive range. It is
 * negated at the end unless a minus sign was read.
 */
package unnamed

/**
 * 提供字符串到数字的转换
 */
public open class NumberParser : StringConversionsBase() {

    public companion object {

        /**
         * 将字符串（[s]）解析为10进制[Int]
         * 如果字符串不是有效数字，则返回null
         *
         * @param s 需要被解析的字符串
         */
        @JvmStatic
        public fun parseIntOrNull(s: String): Int? {
            CharRadix.checkRadix(10)

            val length = s.length
            if (length == 0) return null

            var index = 0
            var isNegative = false
            var firstChar = s[0]
            // Without a sign the bound is -Int.MAX_VALUE; a leading '-' widens it to Int.MIN_VALUE
            // so "-2147483648" still fits.
            var limit = -Int.MAX_VALUE

            // Only characters below '0' are checked as a sign; anything else goes straight to the
            // digit check.
            if (firstChar < '0') {
                if (length == 1) return null
                when (firstChar) {
                    '-' -> {
                        isNegative = true
                        limit = Int.MIN_VALUE
                    }
                    '+' -> {}
                    else -> return null
                }
                index++
            }

            val limitForMaxRadix = -59652323

            // 首次越过该界限时才按实际的 limit 计算乘法前的界限
            var limitBeforeMul = limitForMaxRadix
            var result = 0
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) return null
                if (result < limitBeforeMul) {
                    // If the bound was already replaced by limit / 10, crossing it again means
                    // result * 10 would overflow past limit.
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = limit / 10
                    if (result < limitBeforeMul) return null
                }
                result *= 10
                // Checks result * 10 - digit >= limit without risking overflow. For "2147483648",
                // -2147483640 < -2147483647 + 8 gives null. With '-', -2147483640 < -2147483648 +
                // 8 is false, so the value is accepted.
                if (result < limit + digit) return null
                result -= digit
                index++
            }
            // Negation cannot overflow here, since without '-' the result is never below
            // -Int.MAX_VALUE.
            return if (isNegative) result else -result
        }

        /**
         * 将字符串（[s]）解析为10进制[Long]
         * 如果字符串不是有效数字，则返回null
         *
         * @param s 需要被解析的字符串
         */
        @JvmStatic
        public fun parseLongOrNull(s: String): Long? {
            CharRadix.checkRadix(10)

            val length = s.length
            if (length == 0) return null

            var index = 0
            var negative = false
            // Assigned on every branch: Long.MIN_VALUE after '-', otherwise -Long.MAX_VALUE.
            val limit: Long
            val firstChar = s[index]
            if (firstChar < '0') {
                if (length == 1) return null
                when (firstChar) {
                    '-' -> {
                        negative = true
                        limit = Long.MIN_VALUE
                    }
                    '+' -> limit = -Long.MAX_VALUE
                    else -> return null
                }
                index++
            } else {
                limit = -Long.MAX_VALUE
            }

            val limitForMaxRadix = -256204778801521550L

            // 首次越过该界限时才按实际的 limit 计算乘法前的界限
            var limitBeforeMul = limitForMaxRadix
            var result = 0L
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) return null
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null
                    limitBeforeMul = limit / 10
                    if (result < limitBeforeMul) return null
                }
                result *= 10
                // Same overflow-free bound check as the Int parser, on Long values.
                if (result < limit + digit) return null
                result -= digit
                index++
            }
            return if (negative) result else -result
        }
    }
}
