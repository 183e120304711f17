/*
 * Enumerates occurrence constraints, where each constant pairs an integer with a display symbol.
 * Counts 0 to 100 show as their digits, and three negative codes show as *, ? and +.
 */
package com.ralreno.jcfx.anno;

/**   
 * ClassName: ConsType
 */

public enum ConsType {
	PLUS(-3), QUES(-2), STAR(-1), CT000(0), CT001(1), CT002(2), CT003(
			3), CT004(4), CT005(5), CT006(6), CT007(7), CT008(8), CT009(
			9), CT010(10), CT011(11), CT012(12), CT013(13), CT014(
			14), CT015(15), CT016(16), CT017(17), CT018(18), CT019(
			19), CT020(20), CT021(21), CT022(22), CT023(23), CT024(
			24), CT025(25), CT026(26), CT027(27), CT028(28), CT029(
			29), CT030(30), CT031(31), CT032(32), CT033(33), CT034(
			34), CT035(35), CT036(36), CT037(37), CT038(38), CT039(
			39), CT040(40), CT041(41), CT042(42), CT043(43), CT044(
			44), CT045(45), CT046(46), CT047(47), CT048(48), CT049(
			49), CT050(50), CT051(51), CT052(52), CT053(53), CT054(
			54), CT055(55), CT056(56), CT057(57), CT058(58), CT059(
			59), CT060(60), CT061(61), CT062(62), CT063(63), CT064(
			64), CT065(65), CT066(66), CT067(67), CT068(68), CT069(
			69), CT070(70), CT071(71), CT072(72), CT073(73), CT074(
			74), CT075(75), CT076(76), CT077(77), CT078(78), CT079(
			79), CT080(80), CT081(81), CT082(82), CT083(83), CT084(
			84), CT085(85), CT086(86), CT087(87), CT088(88), CT089(
			89), CT090(90), CT091(91), CT092(92), CT093(93), CT094(
			94), CT095(95), CT096(96), CT097(97), CT098(98), CT099(
			99), CT100(100);

	private final String value;
	private final int intValue;

	ConsType(int number) {
		this.intValue = number;
		// Negative codes map to symbols: -1 gives "*", -2 gives "?", and anything below -2 (here
		// only PLUS at -3) gives "+". A count such as CT007 gets "7".
		if (number > -1)
			this.value = "" + number;
		else if (number == -1)
			this.value = "*";
		else if (number == -2)
			this.value = "?";
		else {
			this.value = "+";
		}
	}

	public String getValue() {
		return this.value;
	}

	public int getIntValue() {
		return this.intValue;
	}

	/**
	 * Returns the symbol rather than the constant name, so in string concatenation STAR prints as
	 * "*" and CT012 as "12".
	 */
	public String toString() {
		return getValue();
	}
}
