/*
 * A closed set of five variants, each wrapping one integer standard, so a when over them can be
 * exhaustive without an else branch.
 */
package com.lanrato.riversdk.standard

sealed class StandardValue {
    class StandardOne(val standard: Int) : StandardValue()
    class StandardTwo(val standard: Int) : StandardValue()
    class StandardThree(val standard: Int) : StandardValue()
    class StandardFour(val standard: Int) : StandardValue()
    class StandardFive(val standard: Int) : StandardValue()
}
