/*
 * Supplies fixed display lists of pet kinds, breeds and ages as public arrays; the constructor
 * ignores its argument, and each instance gets its own arrays.
 */
package com.talnolin.activity;

public final class PetOptions {

	public String petKinds[] = {"狗","猫","其他"};

	public String petBreeds[] = {"金毛","萨摩耶","阿拉斯加","拉布拉多","边牧","迷你贵宾","松狮","比熊","哈士奇","苏牧","德牧","博美","古牧","玩具贵宾","喜乐蒂","吉娃娃","迷你雪纳瑞","柯基","罗威纳","大白熊","雪纳瑞","日本尖嘴","藏獒","巴哥","约克夏","柴犬","西高地白梗","秋田","英国可卡","斑点狗","京巴","灵缇","杜宾","苏俄猎狼犬","蝴蝶","串串（小型）","迷你品","伯恩山","比格","玛尔济斯","美国可卡","英国斗牛","牛头梗 ","惠比特","西施","英国史宾格","高加索牧羊犬","圣伯纳","法国斗牛","沙皮","其他"};
	 
	public String petAges[] = {"1岁","2岁","3岁","4岁","5岁","6岁","7岁","8岁","9岁","10岁","10岁以上"}; 
	
	public PetOptions(SettingsEditPetInfo info) {
	}
	
}
