/*
 * Holds string constants, mostly MathML markup templates, plus three viewer settings. Templates
 * contain numbered slots such as #001# and #002# that mark where other markup is substituted. A
 * slot's number does not decide where it lands in the output; the child order of the enclosing
 * element decides that. Fixed symbols have no slot and are a single mo, mi or mn element holding a
 * named character entity. Some templates use elements and entity names outside MathML, for
 * chemistry structures and electron diagrams.
 */
package com.dortevio.application.np2600.mathml.module;

/**
 * Declares only constants. Fields in an interface are implicitly public, static and final, so any
 * implementing class can read them unqualified.
 */
public interface TagLib {
	
	/**
	 * The two viewer modes differ only by byte value: all bits clear here, all bits set in
	 * VIEWER_TYPE_ALL.
	 */
	public static final byte VIEWER_TYPE_NextLevel = 0x00;	// 只接受下一级的值
	/**
	 * The cast is required because 0xff is the int 255, which is outside byte range. Stored as a
	 * byte it becomes -1, so comparing it with an int 255 fails unless the byte is masked with
	 * 0xff first.
	 */
	public static final byte VIEWER_TYPE_ALL = (byte)0xff;	// 接受下级所有值
	/**
	 * A plain marker, not markup. It differs from every template here because it has no angle
	 * bracket.
	 */
	public static final String VIEWER_SKIP = "SKIP_TAG";
	
	//符号格式0101
	public static final String math = "<math>#value#</math>";	//整体
	/**
	 * Unlike math, this has no slot, so nothing can be placed inside it by slot substitution.
	 */
	public static final String template = "<template></template>";	//数据转换标签mrow的父类
	/**
	 * Each slot is wrapped in mrow so that it may hold any number of elements while msub still
	 * sees exactly two children: base, then subscript.
	 */
	public static final String Subscript = "<msub><mrow>#001#</mrow><mrow>#002#</mrow></msub>";	//下标 	#001# + 下标 #002#
	public static final String Supscript = "<msup><mrow>#001#</mrow><mrow>#002#</mrow></msup>";	//上标	#001# + 上标 #002#
	/**
	 * msubsup takes base, subscript and superscript in that order, so #003# fills the subscript
	 * and #002# the superscript. For x with subscript i and superscript 2, pass x as #001#, 2 as
	 * #002# and i as #003#.
	 */
	public static final String SupAndSub = "<msubsup><mrow>#001#</mrow><mrow>#003#</mrow><mrow>#002#</mrow></msubsup>";	//上下标	#001# + 下标 #003# + 上标 #002#
	public static final String UnderOneSmall = "<munder><mrow>#001#</mrow><mrow>#002#</mrow></munder>";	//字母下方画线 		#001# + 下方字母 #002#
	/**
	 * #002# is emitted first, so it becomes the base of mover, and #001# becomes the overscript.
	 */
	public static final String OverOneSmall = "<mover><mrow>#002#</mrow><mrow>#001#</mrow></mover>";	//字母上方画线 	 #002# + 上方字母 #001#
	/**
	 * munderover takes base, underscript and overscript, so #002# is the base, #003# goes below
	 * and #001# above.
	 */
	public static final String UnderOverTwoSmall = "<munderover><mrow>#002#</mrow><mrow>#003#</mrow><mrow>#001#</mrow></munderover>";	//字母上方 及 下方画线	#002# + 下方字母#003# + 上方字母 #001#
	/**
	 * mfrac takes numerator then denominator, which matches #001# then #002#.
	 */
	public static final String fLine = "<mfrac><mrow>#001#</mrow><mrow>#002#</mrow></mfrac>";	// 分数范围	#001#分子 + 分母 #002#
	/**
	 * mlsub, mlsup and mlsublsup are not MathML elements. They carry meaning only for code that
	 * knows them.
	 */
	public static final String mLsub = "<mlsub><mrow>#001#</mrow><mrow>#002#</mrow></mlsub>";	//化学式结构式中间的标记   #001# + 标记 #002#
	public static final String mLsup = "<mlsup><mrow>#001#</mrow><mrow>#002#</mrow></mlsup>";	//化学式结构式中间的标记   #001# + 标记 #002#
	/**
	 * #003# comes second and #002# third, the same slot order as SupAndSub.
	 */
	public static final String mLsubLsup = "<mlsublsup><mrow>#001#</mrow><mrow>#003#</mrow><mrow>#002#</mrow></mlsublsup>";	//化学式结构式中间的标记     #001# + 标记 #003# + 标记 #002#
	public static final String tRadicalSign = "<msqrt><mrow>#001#</mrow></msqrt>";	// 二次根号      #001#
	/**
	 * mroot takes the radicand first and the index second. So #002# goes under the radical sign
	 * and #001# becomes the index: a cube root of 8 needs 8 in #002# and 3 in #001#.
	 */
	public static final String radicalSign = "<mroot><mrow>#002#</mrow><mrow>#001#</mrow></mroot>";	// 开方       #001# + 开方数 #002#
	
	/**
	 * mrow, mstyle and mtext are empty shells with no numbered slot.
	 */
	public static final String mrow = "<mrow></mrow>";	//将标签中类似的公式统一分组
	public static final String mstyle = "<mstyle><mrow></mrow></mstyle>";	//将标签中类似的公式统一分组
	public static final String mtext = "<mtext></mtext>";	//文本
	
	//符号格式0200
		
	public static final String hrefLine = "<mover><mrow>#001#</mrow><mo>&macr;</mo></mover>";	//直线
	/**
	 * These accent templates share one shape: #001# is the base of mover and a fixed entity in mo
	 * is the mark. Only the entity changes, plus the accent attribute on the two arc forms.
	 */
	public static final String rightArrowhead = "<mover><mrow>#001#</mrow><mo>&rarr;</mo></mover>";	//向量箭头
	public static final String hrafRightArrowhead = "<mover><mrow>#001#</mrow><mo>&rharu;</mo></mover>";	//半箭头
	public static final String bidirectionalPrintingArrowhead = "<mover><mrow>#001#</mrow><mo>&harr;</mo></mover>";	//双向箭头
	/**
	 * accent='false' makes the over mark render at script size, spaced like a limit, instead of
	 * sitting close to the base as an accent.
	 */
	public static final String haidArc = "<mover accent='false'><mrow>#001#</mrow><mo>&cub;</mo></mover>";	//标注类弧
	public static final String hrefCircularity = "<mover><mrow>#001#</mrow><mo>&hat;</mo></mover>";	//圆
	public static final String billowLine = "<mover><mrow>#001#</mrow><mo>&tilde;</mo></mover>";	//波浪线
	/**
	 * This form uses msup instead of mover, so the prime sits at the upper right of #001# rather
	 * than centred above it.
	 */
	public static final String contortErect = "<msup><mrow>#001#</mrow><mo>&prime;</mo></msup>";	//翘立撇
	public static final String oneDot = "<mover><mrow>#001#</mrow><mo>&dot;</mo></mover>";	//一点水
	public static final String twoDot = "<mover><mrow>#001#</mrow><mo>&ddot;</mo></mover>";	//两点水
	public static final String haidArc2 = "<mover accent='false'><mrow>#001#</mrow><mo>&arc;</mo></mover>";	//弧
	

	//符号格式0300
	
	public static final String bracket = "<mrow><mo>(</mo>#001#<mo>)</mo></mrow>";	//小括号		(	)
	/**
	 * Paired fences place #001# between two mo elements inside one mrow, so both fences can
	 * stretch together to the height of the slot content.
	 */
	public static final String correctitudeSquarBackets = "<mrow><mo>[</mo>#001#<mo>]</mo></mrow>";	//中括号	[	]
	public static final String bigBrackets = "<mrow><mo>{</mo>#001#<mo>}</mo></mrow>";	//大括号			{	}
	public static final String needleBracket = "<mrow><mo>&langle;</mo>#001#<mo>&rangle;</mo></mrow>";	//尖括号	〈	〉
	public static final String oneCottageLine = "<mrow><mo>|</mo>#001#<mo>|</mo></mrow>";	//单竖线	|	|
	public static final String hateLine = "<mrow><mo>&lceil;</mo>#001#<mo>&rceil;</mo></mrow>";	//上取整	⌈	⌉
	public static final String doneLine = "<mrow><mo>&lfloor;</mo>#001#<mo>&rfloor;</mo></mrow>";	//下取整	⌊	⌋
	public static final String twoCottageLine = "<mrow><mo>&Verbar;</mo>#001#<mo>&Verbar;</mo></mrow>";	//双竖线	‖		‖
	/**
	 * leftLineMiddleBracket and its right-hand partner are not standard entity names and resolve
	 * only where they have been declared. Unlike the paired fences above, they have no slot.
	 */
	public static final String CL_leftLineMiddleBracket = "<mo>&leftLineMiddleBracket;</mo>";	//左分段竖线中括号	┌
	public static final String CL_rightLineMiddleBracket = "<mo>&rightLineMiddleBracket;</mo>";	//右分段竖线中括号	┐

		
	//函数名称0301
	
	public static final String wordSIN = "<mrow><mi>sin</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//正弦		 sin() #001#
	/**
	 * Function templates put #001# inside explicit parentheses, so even a single token comes out
	 * parenthesised: x renders as cos(x).
	 */
	public static final String wordCOS = "<mrow><mi>cos</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//余弦		 cos() #001#
	public static final String wordTAN = "<mrow><mi>tan</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//正切		 tan() #001#
	public static final String wordSEC = "<mrow><mi>sec</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//正割		 sec() #001#
	public static final String wordCSC = "<mrow><mi>csc</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//余割		 csc() #001#
	public static final String wordCOT = "<mrow><mi>cot</mi><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//余切			cot() #001#
	/**
	 * The inverse forms attach -1 to the function name as an msup superscript, giving sin⁻¹(x)
	 * rather than the word arcsin.
	 */
	public static final String wordSINSuperScript = "<mrow><msup><mi>sin</mi><mn>-1</mn></msup><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//反正弦	arc sin() #001#
	public static final String wordCOSSuperScript = "<mrow><msup><mi>cos</mi><mn>-1</mn></msup><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//反余弦	arc cos() #001#
	public static final String wordTANSuperScript = "<mrow><msup><mi>tan</mi><mn>-1</mn></msup><mrow><mo>(</mo>#001#<mo>)</mo></mrow></mrow>";	//反正切	arc tan() #001#
	

	//平面角0310
	
	public static final String fuHao0310_ang = "<mo>&ang;</mo>";	//角		∠
	public static final String fuHao0311_angmsd = "<mo>&angmsd;</mo>";	//量角		∡
	public static final String fuHao0312_angsph = "<mo>&angsph;</mo>";	//球面角		∢
	
	//混和运算0400
	
		
	public static final String LimitAsked = "<munder><mrow><mi>lim</mi></mrow><mrow>#001#<mo>&rarr;</mo>#002#</mrow></munder>";	// 极限   lim #001#→#002#
	/**
	 * Only the denominator has a slot: with x in #001# this renders d over dx.
	 */
	public static final String Differentiator = "<mrow><mfrac><mrow><mo>&DifferentialD;</mo></mrow><mrow><mo>&DifferentialD;</mo>#001#</mrow></mfrac></mrow>";	//微分号		d/ d#001#     #001#
	public static final String PartialDifferential = "<mrow><mfrac><mrow><mo>&part;</mo></mrow><mrow><mo>&part;</mo>#001#</mrow></mfrac></mrow>";	//偏微分	 ∂/ ∂#001#   		#001#
	/**
	 * #001# is the integrand and #002# the variable after d, so f(x) and x give ∫ f(x) dx.
	 */
	public static final String Calculus = "<mrow><mo>&int;</mo><mrow>#001#</mrow><mo>&DifferentialD;</mo><mrow>#002#</mrow></mrow>";	//不定积分	∫#001# d#002#
	/**
	 * In msubsup the subscript comes before the superscript, so #002# becomes the lower limit and
	 * #001# the upper. Integrating f(x) from 0 to 1 means 1 in #001#, 0 in #002#, f(x) in #003#
	 * and x in #004#.
	 */
	public static final String Calculus2 = "<mrow><msubsup><mo>&int;</mo><mrow>#002#</mrow><mrow>#001#</mrow></msubsup><mrow>#003#</mrow><mo>&DifferentialD;</mo><mrow>#004#</mrow></mrow>";	//定积分	∫ 上限#001# 下限#002# #003# d#004#
	public static final String fuHao0406_conint = "<mo>&conint;</mo>";	//线积分		∮		
	public static final String fuHao0407_Int = "<mo>&Int;</mo>";	//双重积分	∬
	public static final String fuHao0408_tint = "<mo>&tint;</mo>";	//三重积分	∭
	/**
	 * Infinity, the empty set and the number sets use mi, so they are laid out as identifiers,
	 * without operator spacing.
	 */
	public static final String fuHao0409_infin = "<mi>&infin;</mi>";	//无穷大	∞
	/**
	 * Same limit order as Calculus2: #002# goes under the sigma and #001# over it. The summand
	 * #003# is not wrapped in mrow here, unlike Prod, so it is spliced directly into the outer
	 * mrow.
	 */
	public static final String Sum = "<mrow><munderover><mo>&sum;</mo><mrow>#002#</mrow><mrow>#001#</mrow></munderover>#003#</mrow>";	//累加符号	∑  (1)   (∞)		  #002# #001# #003#
	/**
	 * With displaystyle='false', the #001# condition under the sigma is typically drawn beside it
	 * like a subscript rather than beneath it, because a sum's limits move to the side outside
	 * display style.
	 */
	public static final String Sum2 = "<mstyle displaystyle='false'><mrow><munder><mo>&sum;</mo><mrow>#001#</mrow></munder><mrow>#002#</mrow></mrow></mstyle>";	//累加符号	∑  (1≤i)	  #001# #002#
	public static final String Prod = "<mrow><munderover><mo>&prod;</mo><mrow>#002#</mrow><mrow>#001#</mrow></munderover><mrow>#003#</mrow></mrow>";	//累乘符号	∏  (1)   (∞)		  #002# #001# #003#
	public static final String Prod2 = "<mrow><munder><mo>&prod;</mo><mrow>#001#</mrow></munder><mrow>#002#</mrow></mrow>";	//累乘符号	∏  (1≤i)	  #001# #002#
	public static final String fuHao0505_DifferentialD = "<mo>&DifferentialD;</mo>";	//微分号		ⅆ		
	public static final String fuHao0506_partial = "<mo>&partial;</mo>";	//偏微分	∂		
	public static final String LimitAsked0 = "<mrow><mo>&nabla;</mo>#001#</mrow>";	//梯度	 ∇#001#      #001#
	/**
	 * Gradient, divergence and curl each hold nabla and its operator in a single mo element, so
	 * the pair renders as one operator before #001#.
	 */
	public static final String NablaSdot = "<mrow><mo>&nabla;&sdot;</mo>#001#</mrow>";	//散度	 ∇⋅#001#    #001#
	public static final String LimitAsked1 = "<mrow><mo>&nabla;&times;</mo>#001#</mrow>";	//旋度	 ∇×#001#     #001#

	
	//行列式矩阵0500		
	
	
	public static final String MatrixShuiping = "<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd></mtr></mtable>";	//矩阵的水平式	#001#	#002#
	public static final String MatrixShangxia = "<mtable><mtr><mtd>#001#</mtd></mtr><mtr><mtd>#002#</mtd></mtr></mtable>";	//矩阵的上下式	#001#	#002#
	public static final String MatrixTwoAndTwo = "<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd></mtr><mtr><mtd>#003#</mtd><mtd>#004#</mtd></mtr></mtable>";	//矩阵的2X2式
	/**
	 * Slots are numbered row by row: #004# is row 2, column 1 and #009# is the bottom-right cell.
	 * The tables carry no fences, so any brackets must come from a surrounding template such as
	 * bracket.
	 */
	public static final String MatrixThreeAndThree = "<mtable><mtr><mtd>#001#</mtd><mtd>#002#</mtd><mtd>#003#</mtd></mtr><mtr><mtd>#004#</mtd><mtd>#005#</mtd><mtd>#006#</mtd></mtr><mtr><mtd>#007#</mtd><mtd>#008#</mtd><mtd>#009#</mtd></mtr></mtable>";	//矩阵的3X3式

	
	//箭头符号0700

	
	public static final String fuHao0701_raar = "<mo>&rarr;</mo>";	//右箭头		→
	public static final String fuHao0702_larr = "<mo>&larr;</mo>";	//左箭头		←
	public static final String fuHao0703_rArr = "<mo>&rArr;</mo>";	//双箭头→	⇒
	public static final String fuHao0704_lArr = "<mo>&lArr;</mo>";	//双箭头←	⇐
	public static final String fuHao0705_uarr = "<mo>&uarr;</mo>";	//上箭头		↑
	public static final String fuHao0706_darr = "<mo>&darr;</mo>";	//下箭头		↓
	public static final String fuHao0707_harr = "<mo>&harr;</mo>";	//单双向箭头	↔
	public static final String fuHao0708_hArr = "<mo>&hArr;</mo>";	//双线双向箭头	⇔
	public static final String fuHao0709_varr = "<mo>&varr;</mo>";	//垂直双向箭头	↕
	public static final String fuHao0710_nrArr = "<mo>&nrArr;</mo>";	//非双箭头→		⇏
	
	public static final String fuHao0801_searr = "<mo>&searr;</mo>";	//东南向 ↘
	public static final String fuHao0802_swarr = "<mo>&swarr;</mo>";	//西南向	↙
	public static final String fuHao0803_nwarr = "<mo>&nwarr;</mo>";	//西北向	↖
	public static final String fuHao0804_nearr = "<mo>&nearr;</mo>";	//东北向	↗
	
	
	//特殊字符0800
	
	public static final String fuHao0805_rarrhk = "<mo>&rarrhk;</mo>";	//右跟踪箭头	↪
	public static final String fuHao0806_larrhk = "<mo>&larrhk;</mo>";	//左跟踪箭头	↩
	public static final String fuHao0807_map = "<mo>&map;</mo>";	//映射		↦
	public static final String fuHao0808_rharu = "<mo>&rharu;</mo>";	//右上打钩	⇀
	public static final String fuHao0809_lharu = "<mo>&lharu;</mo>";	//左上打钩	↼
	
	
	//运算符号0900


	public static final String fuHao0901_plus = "<mo>&plus;</mo>";	//加号			+
	/**
	 * The minus entity is the mathematical minus sign, not the ASCII hyphen.
	 */
	public static final String fuHao0902_minus = "<mo>&minus;</mo>";	//减号			-
	public static final String fuHao0903_times = "<mo>&times;</mo>";	//乘号			×
	public static final String fuHao0904_divide = "<mo>&divide;</mo>";	//除号			÷
	public static final String fuHao0905_sdot = "<mo>&sdot;</mo>";	//点乘号			⋅
	public static final String fuHao0906_plusmn = "<mo>&plusmn;</mo>";	//正负号	±
	public static final String fuHao0907_oplus = "<mo>&oplus;</mo>";	//圆加号		⊕
	public static final String fuHao0908_otimes = "<mo>&otimes;</mo>";	//圆乘号		⊗
	public static final String fuHao0909_par = "<mo>&par;</mo>";	//并行线符号		∥
	public static final String fuHao0910_npar = "<mo>&npar;</mo>";	//不平行线符号	∦
	public static final String fuHao0911_compfn = "<mo>&compfn;</mo>";	//组合函数符号		∘
	public static final String fuHao0912_perp = "<mo>&perp;</mo>";	//垂直		⟂
	public static final String per = "<mo>&per;</mo>";	//连接起来	⪸
	/**
	 * s0914 is not a standard entity name, so it resolves only where it has been declared.
	 */
	public static final String fuHao0914 = "<mo>&s0914;</mo>";	//加上一个正方形	⊞
	public static final String fuHao0915_DegreeCelsius = "<mo>&DegreeCelsius;</mo>";	//摄氏温度		℃
	public static final String fuHao0916_Bullet = "<mo>&Bullet;</mo>";	//实心圆点		∙
	
	//关系符号1000

	
	public static final String fuHao1001_lt = "<mo>&lt;</mo>";	//小于号		<
	/**
	 * lt and gt are among the five entities XML predefines, so these two parse without any
	 * declaration; a literal less-than sign would instead start a tag.
	 */
	public static final String fuHao1002_gt = "<mo>&gt;</mo>";	//大于号		>
	public static final String fuHao1003_le = "<mo>&le;</mo>";	//小于等于号	≤
	public static final String fuHao1004_ge = "<mo>&ge;</mo>";	//大于等于号	≥
	public static final String fuHao1005_nlt = "<mo>&nlt;</mo>";	//非小于号	≮
	public static final String fuHao1006_ngt = "<mo>&ngt;</mo>";	//非大于号	≯
	public static final String fuHao1007_nle = "<mo>&nle;</mo>";	//非小于等于号	≰
	public static final String fuHao1008_nge = "<mo>&nge;</mo>";	//非大于等于号	≱
	public static final String fuHao1009_lne = "<mo>&lne;</mo>";	//仅非小于等于号	≨
	public static final String f1010_gne = "<mo>&gne;</mo>";	//仅非大于等于号	≩
	
	//等号1100

	
	public static final String fuHao1101_equals = "<mo>&equals;</mo>";	//等号		=
	public static final String fuHao1102_equiv = "<mo>&equiv;</mo>";	//恒等号		≡
	public static final String fuHao1103_cong = "<mo>&cong;</mo>";	//全等于号	≅
	public static final String fuHao1104_ap = "<mo>&ap;</mo>";	//约相等于	≈
	public static final String fuHao1105_sim = "<mo>&sim;</mo>";	//相似号		∼
	public static final String fuHao1106_ne = "<mo>&ne;</mo>";	//不等号		≠
	public static final String fuHao1107_nequiv = "<mo>&nequiv;</mo>";	//恒不等于	≢
	public static final String fuHao1108_ncong = "<mo>&ncong;</mo>";	//不全等	≇
	public static final String fuHao1109_nap = "<mo>&nap;</mo>";	//不约等于	≉
	public static final String fuHao1110_nsim = "<mo>&nsim;</mo>";	//不相似符号	≁

	//逻辑符号1200

	
	public static final String fuHao1202_exist_forall = "<mo>&forall;</mo>";	//全称量词		∀
	public static final String fuHao1202_exist = "<mo>&exist;</mo>";	//特称量词		∃
	public static final String fuHao1203_nexists = "<mo>&nexists;</mo>";	//不存在		∄
	public static final String fuHao1204_not = "<mo>&not;</mo>";	//非		¬
	public static final String fuHao1205_or = "<mo>&or;</mo>";	//或		∨
	public static final String fuHao1206_and = "<mo>&and;</mo>";	//与	∧
	
	//集合符号1300

	
	public static final String fuHao1301_cup = "<mo>&cup;</mo>";	//和集		∪
	public static final String fuHao1302_cap = "<mo>&cap;</mo>";	//积集		∩
	public static final String fuHao1303_sub = "<mo>&sub;</mo>";	//子集		⊂
	public static final String fuHao1304_sube = "<mo>&sube;</mo>";	//子集且相等	⊆
	public static final String fuHao1305_nsub = "<mo>&nsub;</mo>";	//非子集	⊄
	public static final String fuHao1306_nsube = "<mo>&nsube;</mo>";	//非子集且相等	⊈
	public static final String fuHao1307_nsupe = "<mo>&nsupe;</mo>";	//非超集且相等	⊉
	public static final String fuHao1308_nsup = "<mo>&nsup;</mo>";	//非超集			⊅
	/**
	 * zhenbaohan and s1311 are not standard entity names, so they resolve only where they have
	 * been declared.
	 */
	public static final String zhenbaohan = "<mo>&zhenbaohan;</mo>";	//真包含于	⊂
	public static final String fuHao1310_sup = "<mo>&sup;</mo>";	//超集		⊃
	public static final String s1311 = "<mo>&s1311;</mo>";	//真包含		⊃
	public static final String fuHao1312_supe = "<mo>&supe;</mo>";	//超集且相等	⊇

	//集合元素符号1400

	
	public static final String fuHao1401_isin = "<mo>&isin;</mo>";	//属於		∈
	public static final String fuHao1402_notin = "<mo>&notin;</mo>";	//不属于		∉
	public static final String fuHao1403_setmn = "<mo>&setmn;</mo>";	//差集		∖
	public static final String fuHao1404_ssetmn = "<mo>&ssetmn;</mo>";	//斜线		/ 
	public static final String fuHao1405_empty = "<mi>&empty;</mi>";	//空		Ø
	public static final String fuHao1406_Zopf = "<mi>&Zopf;</mi>";	//全整数集	ℤ
	public static final String fuHao1407_Ropf = "<mi>&Ropf;</mi>";	//全实数集	ℝ
	public static final String fuHao1408_Copf = "<mi>&Copf;</mi>";	//全复数集	ℂ

	//小写希腊字母名称1500

	
	public static final String fuHao1501_alpha = "<mi>&alpha;</mi>";	//阿尔法		α
	/**
	 * Greek letters use mi, so a renderer treats them as identifiers, and by MathML's rule a
	 * single-character mi defaults to italic.
	 */
	public static final String fuHao1502_beta = "<mi>&beta;</mi>";	//贝塔		β
	public static final String fuHao1503_gamma = "<mi>&gamma;</mi>";	//伽马		γ
	public static final String fuHao1504_delta = "<mi>&delta;</mi>";	//德耳塔		δ
	public static final String fuHao1505_epsilon = "<mi>&epsilon;</mi>";	//艾普西龙	ε
	public static final String fuHao1506_zeta = "<mi>&zeta;</mi>";	//截塔		ζ
	public static final String fuHao1507_eta = "<mi>&eta;</mi>";	//艾塔		η
	public static final String fuHao1508_theta = "<mi>&theta;</mi>";	//吸塔		θ
	public static final String fuHao1509_iota = "<mi>&iota;</mi>";	//约塔		ι
	public static final String fuHao1510_kappa = "<mi>&kappa;</mi>";	//加帕		κ
	public static final String fuHao1511_lambda = "<mi>&lambda;</mi>";	//拉姆达		λ
	public static final String fuHao1512_mu = "<mi>&mu;</mi>";	//米尤		μ

	//小写希腊字母名称1600
	public static final String fuHao1601_nu = "<mi>&nu;</mi>";	//拏     ν
	public static final String fuHao1602_xi = "<mi>&xi;</mi>";	//盍克西   ξ
	public static final String fuHao1603_omicron = "<mi>&omicron;</mi>";	//奥米克戎  ο
	public static final String fuHao1604_pi = "<mi>&pi;</mi>";	//派     π
	public static final String fuHao1605_rho = "<mi>&rho;</mi>";	//漏     ρ
	public static final String fuHao1606_sigma = "<mi>&sigma;</mi>";	//施歌玛   σ
	public static final String fuHao1607_tau = "<mi>&tau;</mi>";	//套奥    τ
	public static final String fuHao1608_upsilon = "<mi>&upsilon;</mi>";	//喜朴西龙  υ
	public static final String fuHao1609_phi = "<mi>&phi;</mi>";	//飞     φ
	public static final String fuHao1610_chi = "<mi>&chi;</mi>";	//黑     χ
	public static final String fuHao1611_psi = "<mi>&psi;</mi>";	//贼     ψ
	public static final String fuHao1612_omega = "<mi>&omega;</mi>";	//欧米伽   ω
	

	//大写希腊字母名称1700
	public static final String fuHao1701_Gamma = "<mi>&Gamma;</mi>";	//伽马  Γ
	public static final String fuHao1702_Delta = "<mi>&Delta;</mi>";	//德耳塔  Δ
	public static final String fuHao1703_Theta = "<mi>&Theta;</mi>";	//吸塔  Θ
	public static final String fuHao1704_Lambda = "<mi>&Lambda;</mi>";	//拉姆达 Λ
	public static final String fuHao1705_Xi = "<mi>&Xi;</mi>";	//盍克西  Ξ
	public static final String fuHao1706_Pi = "<mi>&Pi;</mi>";	//派    Π
	public static final String fuHao1707_amalg = "<mi>&amalg;</mi>";	//合并   ⨿
	public static final String fuHao1708_Sigma = "<mi>&Sigma;</mi>";	//施歌玛  Σ
	public static final String fuHao1709_Upsilon = "<mi>&Upsilon;</mi>";	//喜朴西龙 Υ
	public static final String fuHao1710_Phi = "<mi>&Phi;</mi>";	//飞   Φ
	public static final String fuHao1711_Psi = "<mi>&Psi;</mi>";	//赛   Ψ
	public static final String fuHao1712_Omega = "<mi>&Omega;</mi>";	//欧米伽 Ω
	

	/**
	 * Single fence pieces with no slot let one side be emitted on its own. For example, the
	 * half-open interval [0, 1) takes leftMiddleBracket and rightSmallBracket.
	 */
	public static final String leftSmallBracket = "<mo>(</mo>";	//左小括号	（
	public static final String rightSmallBracket = "<mo>)</mo>";	//右小括号	）
	public static final String leftMiddleBracket = "<mo>[</mo>";	//左中括号	［
	public static final String rightMiddleBracket = "<mo>]</mo>";	//右中括号	］
	public static final String leftBigBracket = "<mo>{</mo>";	//左大括号	｛
	public static final String rightBigBracket = "<mo>}</mo>";	//右大括号	｝
	public static final String leftAngleBracket = "<mo>&langle;</mo>";	//左尖括号	〈
	public static final String rightAngleBracket = "<mo>&rangle;</mo>";	//右尖括号	〉
	public static final String verbarBracket = "<mo>&Verbar;</mo>";	//竖符号	‖
	public static final String verticalBracket = "<mo>|</mo>";	//豎	｜
	public static final String leftCeilBracket = "<mo>&lceil;</mo>";	//左括号上升号	⌈
	public static final String rightCeilBracket = "<mo>&rceil;</mo>";	//右括号上升号	⌉
	public static final String leftFloorBracket = "<mo>&lfloor;</mo>";	//左括号下降号	⌊
	public static final String rightFloorBracket = "<mo>&rfloor;</mo>";	//右括号下降号	⌋
	/**
	 * Same mn markup as the superscript written into the inverse trigonometric templates.
	 */
	public static final String negative1 = "<mn>-1</mn>";    // 负一
	/**
	 * There are no mrow wrappers here, so each slot must hold exactly one element, because msup
	 * takes exactly two children, base then exponent. x squared needs an mi holding x in #001# and
	 * an mn holding 2 in #002#.
	 */
	public static final String msup = "<msup>#001##002#</msup>";    // 多项式对应的上标
	/**
	 * yuji is not a standard entity name, so it resolves only where it has been declared.
	 */
	public static final String yuji = "<mo>&yuji;</mo>";	//补集符号	∁
	public static final String CL_fuHao1904_Proportion = "<mo>&Proportion;</mo>";	//比例	∷
	public static final String CL_fuHao1905_ratio = "<mo>&ratio;</mo>";	//比	∶
	public static final String CL_fuHao1906_because = "<mo>&because;</mo>";	//因为	∵
	public static final String CL_fuHao1907_therefore = "<mo>&therefore;</mo>";	//所以	∴
	public static final String CL_fuHao1908_odot = "<mo>&odot;</mo>";	//圆点号		⊙
	public static final String CL_fuHao1910_Proportional = "<mo>&Proportional;</mo>";	//成比例	∝
	public static final String CL_parallelogram = "<mo>&Parallelogram;</mo>";	//平行四边形	▱
	public static final String CL_fuHao1911_bull = "<mo>&bull;</mo>";	//圆点		•
	public static final String CL_fuHao1912_Equilibrium = "<mo>&Equilibrium;</mo>";	//平衡		⇌
	/**
	 * matomic and electronic are not MathML elements; each wraps its single slot in mrow.
	 */
	public static final String CL_atomicNucleusnucleus = "<matomic><mrow>#001#</mrow></matomic>";	//原子核	原子核#001#
	public static final String CL_electronicShell = "<electronic><mrow>#001#</mrow></electronic>";	//电子层	
	/**
	 * #001# sits under the arrow and #002# over it, following munderover's base, under, over
	 * order.
	 */
	public static final String CL_arrow = "<munderover><mo>&rarr;</mo><mrow>#001#</mrow><mrow>#002#</mrow></munderover>";	//带条件的箭头	
	/**
	 * #001# is the base and the arrow is drawn beneath it, while CL_downArrow draws the arrow
	 * above #001#.
	 */
	public static final String CL_upArrow = "<munder><mrow>#001#</mrow><mo>&rarr;</mo></munder>";	//带条件的箭头	
	public static final String CL_downArrow = "<mover><mrow>#001#</mrow><mo>&rarr;</mo></mover>";	//带条件的箭头	
	/**
	 * Same slot layout as CL_arrow with an equals sign as the base. The three balanceHaru forms
	 * below use lrhar in the same way.
	 */
	public static final String CL_balance = "<munderover><mo>&equals;</mo><mrow>#001#</mrow><mrow>#002#</mrow></munderover>";	//带条件的等号	
	public static final String CL_upBalance = "<munder><mrow>#001#</mrow><mo>&equals;</mo></munder>";	//带条件的等号	
	public static final String CL_downBalance = "<mover><mrow>#001#</mrow><mo>&equals;</mo></mover>";	//带条件的等号	
	public static final String CL_balanceHaru = "<munderover><mo>&lrhar;</mo><mrow>#001#</mrow><mrow>#002#</mrow></munderover>";	//带条件的可逆号	
	public static final String CL_upBalanceHaru = "<munder><mrow>#001#</mrow><mo>&lrhar;</mo></munder>";	//带条件的可逆号	
	public static final String CL_downBalanceHaru = "<mover><mrow>#001#</mrow><mo>&lrhar;</mo></mover>";	//带条件的可逆号	
	/**
	 * mfenced without attributes defaults to parentheses and puts commas between several children,
	 * so tMfenced2 with a and b renders as (a, b).
	 */
	public static final String tMfenced = "<mfenced><mrow>#001#</mrow></mfenced>";
	public static final String tMfenced2 = "<mfenced><mrow>#001#</mrow><mrow>#002#</mrow></mfenced>";
	/**
	 * mpadded without attributes leaves the size and position of #001# unchanged.
	 */
	public static final String tMpadded = "<mpadded><mrow>#001#</mrow></mpadded>";
	/**
	 * The three status constants differ only in the digit 0, 1 or 2 inside value, which is not a
	 * MathML element. CL_value is the same element left empty.
	 */
	public static final String CL_status_empty = "<value>0</value>";	//用于判断是否改为值#点#分叉
	public static final String CL_status_point = "<value>1</value>";	//用于判断是否改为值#点#分叉
	public static final String CL_status_fork = "<value>2</value>";	//用于判断是否改为值#点#分叉
	public static final String CL_value = "<value></value>";	//用于判断是否改为值#点#分叉
	/**
	 * #001# holds the central symbol and the remaining slots are grouped by side. The electron
	 * attribute equals the number of side slots, here the 2 in left.
	 */
	public static final String CL_electronExpression2 = "<electronExpressions atomic=\"1\" electron=\"2\"><electronExpression>#001#<left>#002##003#</left></electronExpression></electronExpressions>";
	public static final String CL_electronExpression4 = "<electronExpressions atomic=\"1\" electron=\"4\"><electronExpression>#001#<left>#002##003#</left><right>#004##005#</right></electronExpression></electronExpressions>";
	/**
	 * Six electrons are split three per side: #002# to #004# on the left and #005# to #007# on the
	 * right.
	 */
	public static final String CL_electronExpression6 = "<electronExpressions atomic=\"1\" electron=\"6\"><electronExpression>#001#<left>#002##003##004#</left><right>#005##006##007#</right></electronExpression></electronExpressions>";
	/**
	 * Eight electrons sit in pairs on four sides: left #002##003#, right #004##005#, up
	 * #006##007#, down #008##009#.
	 */
	public static final String CL_electronExpression8 = "<electronExpressions atomic=\"1\" electron=\"8\"><electronExpression>#001#<left>#002##003#</left><right>#004##005#</right><up>#006##007#</up><down>#008##009#</down></electronExpression></electronExpressions>";
	/**
	 * atomic='2' matches the two electronExpression blocks, with #001# and #007# as their centres.
	 * Their side slots add up to the stated 10: 2+3 in the first block and 3+2 in the second.
	 */
	public static final String CL_electronExpression10 = "<electronExpressions atomic=\"2\" electron=\"10\"><electronExpression>#001#<left>#002##003#</left><right>#004##005##006#</right></electronExpression><electronExpression>#007#<left>#008##009##010#</left><right>#011##012#</right></electronExpression></electronExpressions>";

}
