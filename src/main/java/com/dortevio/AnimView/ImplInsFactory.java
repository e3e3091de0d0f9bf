/*
 * Turns the animation data that the native lookup object holds for one character into an ordered
 * list of instruction sets, which callers read back through getCount and getInstructionSet(int).
 * The constructor builds the whole list at once. It adds an optional pronunciation sound first.
 * Then, for each explanation fragment, it adds the fragment's narration and its converted
 * animations. Last comes a stroke-by-stroke pass with a sound, a timed red stroke and a one-second
 * wait per stroke. recyle releases the native object, the explanation sounds and the sound player
 * once.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;

import com.dortevio.learning.miaohong.Anim;
import com.dortevio.learning.miaohong.AnimClrWait;
import com.dortevio.learning.miaohong.AnimFlicker;
import com.dortevio.learning.miaohong.AnimHanzi;
import com.dortevio.learning.miaohong.AnimOrder;
import com.dortevio.learning.miaohong.AnimPoint;
import com.dortevio.learning.miaohong.AnimWait;
import com.dortevio.learning.miaohong.AnimationFragment;
import com.dortevio.learning.miaohong.CmdArc;
import com.dortevio.learning.miaohong.CmdLine;
import com.dortevio.learning.miaohong.CmdOval;
import com.dortevio.learning.miaohong.CmdPolygon;
import com.dortevio.learning.miaohong.CmdRect;
import com.dortevio.learning.miaohong.CmdStroke;
import com.dortevio.learning.miaohong.CmdStructure;
import com.dortevio.learning.miaohong.GroupCmd;
import com.dortevio.learning.miaohong.HanziExplainSound;
import com.dortevio.learning.miaohong.HanziInfo;
import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.LibChildIndexJJD;
import com.dortevio.learning.miaohong.LibExplain;
import com.dortevio.learning.miaohong.LibHanzi;
import com.dortevio.learning.miaohong.MHLetter;
import com.dortevio.learning.miaohong.MHStroke;
import com.dortevio.learning.miaohong.Util;

import java.util.ArrayList;

public class ImplInsFactory implements IInsFactory
{
	/**
	 * Multiplier for shape thickness. At 1 the thickness is unchanged. Where the command is
	 * modified in place, the product is cast back to byte before it is stored.
	 */
	private static final byte sThickScale = 1;
		
	private int index;
	/**
	 * Kept after construction so that recyle can release it.
	 */
	private JniMiaoHongHanzi jni;
	
	/**
	 * Explanation sounds that InsSoundExplain looks up by name. recyle recycles each non-null
	 * element.
	 */
	private ArrayList<HanziExplainSound> sound;
	private IPlaySound playSound;
	
	private Bitmap bmpStroke;
	private Bitmap bmpLine;
	private Bitmap bmpPoint;
	
	/**
	 * Guards recyle so the native object and the sounds are released at most once.
	 */
	private boolean isRecyled;
	
	/**
	 * Null when the character record or its child index cannot be found; getCount then reports 0.
	 */
	protected ArrayList<InstructionSet> listInstructionSet;

	public ImplInsFactory(ArrayList<HanziExplainSound> sound, 
			IPlaySound playSound, JniMiaoHongHanzi jni, int index, String pinyin, 
			Bitmap bmpPoint, Bitmap bmpLine) 
	{
		this.sound = sound;
		this.playSound = playSound;
		this.jni = jni;
		this.index = index;
		
		this.bmpPoint = bmpPoint;
		this.bmpLine = bmpLine;
		
		// Runs after the point and line bitmaps are assigned, because instructions keep the bitmap
		// references they are given. bmpStroke is still null at this point, and later setter calls
		// do not reach instructions already built.
		listInstructionSet = getInstructionSet(sound, playSound, jni, index, pinyin);
		
		isRecyled = false;
	}

	public IPlaySound getPlaySound() {
		return playSound;
	}

	public void setPlaySound(IPlaySound playSound) {
		this.playSound = playSound;
	}

	public Bitmap getBmpStroke() {
		return bmpStroke;
	}

	public void setBmpStroke(Bitmap bmpStroke) {
		this.bmpStroke = bmpStroke;
	}

	public Bitmap getBmpPoint() {
		return bmpPoint;
	}

	public void setBmpPoint(Bitmap bmpPoint) {
		this.bmpPoint = bmpPoint;
	}

	public Bitmap getBmpLine() {
		return bmpLine;
	}

	public void setBmpLine(Bitmap bmpLine) {
		this.bmpLine = bmpLine;
	}

	/**
	 * Looks up records in a chain: the character record by index, then its child index, then its
	 * explanation record. Each address lookup after the first passes the record's getAddrSsk
	 * value. Fragment and animation addresses are offsets added to bases held in the child index.
	 * Returns null if either of the first two lookups fails.
	 */
	protected ArrayList<InstructionSet> getInstructionSet(ArrayList<HanziExplainSound> sound, 
			IPlaySound playSound, JniMiaoHongHanzi jni, int index, String pinyin)
	{
		long start = System.currentTimeMillis();

    	ArrayList<InstructionSet> listInstructionSet = null;
		LibHanzi libHanzi = jni.getLibHanzi(index);
		
		if(libHanzi != null)
		{
			LibChildIndexJJD libChildIndexJJD = jni.getLibChildIndexJJDByAddr(
					libHanzi.getAddrSsk(), libHanzi.getAddrChild());
			
			if(libChildIndexJJD != null)
			{
				// The letter is fetched even when the explanation is missing, because the stroke
				// pass below needs it.
				MHLetter letter = jni.getMHLetter(index);
				LibExplain libExplain = jni.getLibExplainByAddr(
						libHanzi.getAddrSsk(), libChildIndexJJD.getAddrExplain());
				
				if(libExplain != null)
				{
					listInstructionSet = new ArrayList<InstructionSet>();

					// A negative info address means there is no pronunciation sound, so the list
					// starts directly with the fragments.
					int addrSound = libHanzi.getAddrInfo();
					
					log(2, " libHanzi = " + libHanzi);
					
					if(addrSound >= 0)
					{
						// The pronunciation sound gets a set of its own, so it plays before
						// anything else.
						InsSound ins = new InsSoundHanZi(jni, addrSound, pinyin, playSound);
						InstructionSet set = new InstructionSet();
						set.add(ins);
						listInstructionSet.add(set);
					}
					
					int[] addrsAnimFragment = libExplain.getArrayAddr();
					
					if(addrsAnimFragment != null)
					{
						for(int addrFragment : addrsAnimFragment)
						{
							// Fragment addresses are relative to the child index's fragment base;
							// for example, base 1000 plus offset 24 reads address 1024.
							AnimationFragment animationFragment = jni.getAnimationFragmentByAddr(
									libHanzi.getAddrSsk(), 
									libChildIndexJJD.getAddrAnimationFragment() + addrFragment);
							
							if(animationFragment != null)
							{
								String soundName = animationFragment.getSoundName();
								
								// A fragment's narration gets its own set, placed ahead of that
								// fragment's animations.
								if(soundName != null)
								{
									InsSound ins = new InsSoundExplain(sound, soundName, playSound);
									InstructionSet set = new InstructionSet();
									set.add(ins);
									listInstructionSet.add(set);
								}
								
								int[] addrsAnim = animationFragment.getArrayAddr();
								
								if(addrsAnim != null)
								{
									for(int addrAnim : addrsAnim)
									{
										{
											// Animation addresses are likewise offsets from the
											// child index's animation base.
											Anim anim = jni.getAnimByAddr(
													libHanzi.getAddrSsk(), 
													libChildIndexJJD.getAddrAnimation() + addrAnim);
											
											log(" anim = " + anim);
											
											if(anim != null)
											{
												// Fresh set for this animation. Only the hanzi,
												// point, clear-wait and wait branches append it.
												// Flicker and order animations supply their own
												// sets, and any other type adds nothing.
												InstructionSet set = new InstructionSet();
												
												if(anim instanceof AnimHanzi)
												{
													// The canvas is cleared first so the character is
													// drawn on an empty screen.
													set.add(new InsClr());
													
													set.add(new InsHanzi(letter, (AnimHanzi) anim));
													
													listInstructionSet.add(set);
												}
												else if(anim instanceof AnimFlicker)
												{
													AnimFlicker flicker = (AnimFlicker) anim;
													// A flicker can yield a looping set plus a retained
													// copy of its shapes, so every returned set is
													// appended in order.
													ArrayList<InstructionSet> tmpList = 
															transAnimFlicker(letter, flicker);
													
													if(tmpList != null)
													{
														for(InstructionSet instructionSet : tmpList)
														{
															listInstructionSet.add(instructionSet);
														}
													}
												}
												else if(anim instanceof AnimOrder)
												{
													AnimOrder order = (AnimOrder) anim;
													InstructionSet tmpSet = transAnimOrder(letter, order);
													
													if(tmpSet != null)
													{
														listInstructionSet.add(tmpSet);
													}
												}
												else if(anim instanceof AnimPoint)
												{
													AnimPoint ap = (AnimPoint) anim;
													short[] arrayX = ap.getArrayX();
													short[] arrayY = ap.getArrayY();
													
													if(arrayX != null)
													{
														int len = arrayX.length;

														// The animation length is split evenly across the
														// points by integer division; 1000 ms over 3 points
														// gives 333 ms each. After the points, the set
														// pauses 300 ms and clears.
														int t = ap.getTimeLen() / len;
														
														for(int i=0; i<len; ++i)
														{
															set.add(new InsPoint(arrayX[i], arrayY[i], t, bmpPoint));
														}
														
														set.add(new InsWait(300));
														set.add(new InsClr());
														listInstructionSet.add(set);
													}
												}
												else if(anim instanceof AnimClrWait)
												{
													// The screen is cleared, then the set waits for the
													// animation's own length.
													set.add(new InsClr());
													set.add(new InsWait(anim.getTimeLen()));
													listInstructionSet.add(set);
												}
												else if(anim instanceof AnimWait)
												{
													set.add(new InsWait(anim.getTimeLen()));
													listInstructionSet.add(set);
												}
											}
										}
									}
								}
							}
						}
					}
				}
		    	
				// Always on, so the stroke pass is appended whenever the letter has stroke data,
				// even when no explanation was found.
				boolean autoAddMiaoHong = true;
				
				if(autoAddMiaoHong)
				{
					MHStroke[] strokes = letter.mMHStroke;
					
			    	if(strokes != null)
			    	{
			    		// All strokes share this single set, so they play one after another as one
			    		// list entry.
			    		InstructionSet set = new InstructionSet();
			    		HanziInfo hanZiInfo = letter.mHanziInfo;
			    		int size = strokes.length;

			    		for( int i = 0; i < size; i++ )
			    		{
			    			log(i + " ==> " + strokes[i].getMHPointCount());

			    			// Without character info, no instruction is added for any stroke, yet
			    			// the empty set is still appended below.
			    			if(hanZiInfo != null)
			    			{
			    				// Each stroke has its own sound address, looked up by stroke
			    				// index.
			    				int addrSound = hanZiInfo.getAddrSoundHanziStroke(i);
			    				InsSound insSound = new InsSoundStroke(jni, addrSound, playSound);
					    		set.add(insSound);
			    			
					    		CmdStroke cmdStroke = new CmdStroke();
					    		// The stroke index is stored as a byte, so indexes above 127 wrap
					    		// to negative values.
					    		cmdStroke.setIndex((byte) i);
					    		cmdStroke.setCode((byte) 6);
					    		// 0xffff0000 is opaque red in Android's ARGB colour format.
					    		cmdStroke.setColor(0xffff0000);
					    		
					    		MHStroke stroke = strokes[i];
					    		
					    		if(stroke != null)
					    		{
					    			// Draw time grows by 3 per point; a stroke with 40 points gets
					    			// 120.
					    			int time = stroke.getMHPointCount() * 3;
					    			
					    			log(" time = " + time);
					    			
					    			cmdStroke.setTime(time);
					    		}
					    		
					    		InsStroke insStroke = new InsStroke(letter, cmdStroke, bmpLine);
					    		set.add(insStroke);
					    		
					    		// One-second pause after each stroke, before the next stroke's
					    		// sound.
					    		set.add(new InsWait(1000));
			    			}
			    		}
			    		
			    		// no explain data: the list has not been created yet
			    		if(listInstructionSet == null)
			    		{
			    			listInstructionSet = new ArrayList<InstructionSet>();
			    		}
			    		
			    		listInstructionSet.add(set);
			    	}
				}
			}
			
			// Off, so no trailing clear set is appended.
			boolean autoAddInsClr = false;
			
			if(autoAddInsClr && listInstructionSet != null)
			{
	    		InstructionSet set = new InstructionSet();
	    		set.add(new InsClr());
	    		listInstructionSet.add(set);
			}
			
			// Timing and the debug dump run only when the character record was found.
			long timeUsed = System.currentTimeMillis() - start;
			
			log(" timeUsed = " + timeUsed);
			
			// Setting this to true logs every set with its position in the list.
			boolean debug = false;
			
			if(debug)
			{
				if(listInstructionSet != null)
				{
					int size = listInstructionSet.size();
					
					for( int i = 0; i < size; i++ )
					{
						InstructionSet set = listInstructionSet.get(i);
						log(1, i + "==> set = " + set);
					}
				}
			}
		}
		
		return listInstructionSet;
	}
	
	/**
	 * Converts a flicker into at most two sets. Every drawable command goes into one group that is
	 * drawn as a single instruction. With a positive repeat count, the set loops that many times,
	 * showing the group for half of each cycle and a cleared screen for the other half. Returns an
	 * empty list when the flicker or its commands are null.
	 */
	protected static ArrayList<InstructionSet> transAnimFlicker(
			MHLetter letter, AnimFlicker flicker)
	{
		ArrayList<InstructionSet> list = new ArrayList<InstructionSet>();
		
		if(flicker != null)
		{
			InstructionSet set = new InstructionSet();
			GroupCmd[] cmds = flicker.getArrayCmd();
			
			if(cmds != null)
			{
				InsGroup group = new InsGroup();
				
				// Each command contributes only its first non-null shape, checked in the order
				// line, rect, oval, arc, polygon, stroke, structure.
				for(GroupCmd cmd : cmds)
				{				
					if(cmd != null)
					{
						if(cmd.getLine() != null)
						{
							CmdLine line = cmd.getLine();
							// The thickness is rewritten on the command object itself, so
							// converting the same command again applies the scale again.
							line.setThickness((byte) (line.getThickness() * sThickScale));
							
							group.addAnim(new InsLine(line));
						}
						else if(cmd.getRect() != null)
						{
							CmdRect rect = cmd.getRect();
							rect.setThickness((byte) 
									(rect.getThickness() * sThickScale));
							
							group.addAnim(new InsRect(rect));
						}
						else if(cmd.getOval() != null)
						{
							CmdOval oval = cmd.getOval();
							oval.setThickness((byte) (oval.getThickness() * sThickScale));
							
							group.addAnim(new InsOval(oval));
						}
						else if(cmd.getArc() != null)
						{
							CmdArc arc = cmd.getArc();
							arc.setThickness((byte) (arc.getThickness() * sThickScale));
							
							group.addAnim(new InsArc(arc));
						}
						else if(cmd.getPolygon() != null)
						{
							CmdPolygon polygon = cmd.getPolygon();
							polygon.setThickness((byte) (polygon.getThickness() * sThickScale));
							
							group.addAnim(new InsPolygon(polygon));
						}
						else if(cmd.getStroke() != null)
						{
							CmdStroke s = cmd.getStroke();
							
							if(s != null)
							{
								InsStroke animStroke = new InsStroke(letter, s);
								group.addAnim(animStroke);
							}
						}
						else if(cmd.getStructure() != null)
						{
							CmdStructure s = cmd.getStructure();
							
							if(s != null)
							{
								InsStructure animStructure = new InsStructure(letter, s);
								group.addAnim(animStructure);
							}
						}
					}
				}
				
				byte times = flicker.getTimes();
				
				// A count of zero or less draws the group once, with no loop, no waits and no
				// clear.
				if(times <= 0)
				{
					set.add(group);
					list.add(set);
				}
				else
				{
					// Each repeat is split into two equal waits; 1200 ms with 3 repeats gives 200
					// ms shown, then 200 ms cleared.
					int time = flicker.getTimeLen() / (2 * times);
					
					set.setLoopCount(times);
					set.add(group);
					set.add(new InsWait(time));
					set.add(new InsClr());
					set.add(new InsWait(time));
					list.add(set);
					
					log(" flicker.isAnimEndClrScreen() = " + 
							flicker.isAnimEndClrScreen());
					
					// When the flicker does not end on a clear screen, a separate retained group
					// over the same shapes is appended, so they stay visible after the blinking.
					if(!flicker.isAnimEndClrScreen())
					{
						log(3, "=================== will add InsGroup");
						
						InstructionSet s = new InstructionSet();
						InsGroup ig = InsGroup.instance(group);
						ig.setRetain(true);
						s.add(ig);
						list.add(s);
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Converts an ordered animation into one set whose instructions run in sequence, and passes
	 * the line bitmap to each drawn instruction. Rectangles and polygons are split into separate
	 * timed lines so each side is traced in turn. A final clear is appended when the order asks
	 * for one.
	 */
	protected InstructionSet transAnimOrder(MHLetter letter, AnimOrder order)
	{	
		InstructionSet set = new InstructionSet();
		
		if(order != null)
		{
			GroupCmd[] cmds = order.getArrayCmd();
			
			for(GroupCmd cmd : cmds)
			{				
				if(cmd != null)
				{
					if(cmd.getLine() != null)
					{
						CmdLine line = cmd.getLine();
						line.setThickness((byte) (line.getThickness() * sThickScale));
						set.add(new InsLine(line, bmpLine));
					}
					else if(cmd.getRect() != null)
					{
						CmdRect cr = cmd.getRect();

						if(cr != null)
						{
							int l = cr.getLeft();
							int t = cr.getTop();
							int r = cr.getRight();
							int b = cr.getBottom();
							
							int w = r - l;
							int h = b - t;
							
							int time = cr.getTime();
							// The four sides share the whole time in proportion to their length.
							// With w 60, h 40 and time 1000, each horizontal side gets 300 ms and
							// each vertical side 200 ms. If w + h is 0, the float division gives
							// NaN, which the int cast turns into 0.
							int timeWidth = (int) (time * 0.5F * w / (1.0F * (w + h)));
							int timeHeight = (int) (time * 0.5F * h / (1.0F * (w + h)));
							
							int color = cr.getColor();
							int thickness = cr.getThickness() * sThickScale;
							int type = cr.getType();
							
							// The sides are drawn left, top, right, bottom, each starting from its
							// top or left end.
							set.add(new InsLine(l, t, l, b, timeHeight, thickness, type, color, bmpLine));
							set.add(new InsLine(l, t, r, t, timeWidth, thickness, type, color, bmpLine));
							set.add(new InsLine(r, t, r, b, timeHeight, thickness, type, color, bmpLine));
							set.add(new InsLine(l, b, r, b, timeWidth, thickness, type, color, bmpLine));
						}
					}
					else if(cmd.getOval() != null)
					{
						CmdOval oval = cmd.getOval();
						oval.setThickness((byte) (oval.getThickness() * sThickScale));
						set.add(new InsOval(oval, bmpLine));
					}
					else if(cmd.getArc() != null)
					{
						CmdArc arc = cmd.getArc();
						arc.setThickness((byte) (arc.getThickness() * sThickScale));
						set.add(new InsArc(arc, bmpLine));
					}
					else if(cmd.getPolygon() != null)
					{
						CmdPolygon polygon = cmd.getPolygon();

						if(polygon != null)
						{
							short[] arrayX = polygon.getArrayX();
							short[] arrayY = polygon.getArrayY();
							
							int size = arrayX.length;
							// The first pass measures each side, joining the last vertex back to
							// the first, and sums them into the perimeter c.
							float[] lengths = new float[size];
							float c = 0.0F;
							
							for(int i=0; i<size; ++i)
							{
								int j = i + 1;
								
								if(j >= size)
								{
									j = 0;
								}
								
								lengths[i] = (float) Math.hypot(arrayX[i] - arrayX[j], 
										arrayY[i] - arrayY[j]);
								c += lengths[i];
							}
							
							// Polygon sides always use line type 0, whatever the command holds.
							int type = 0;
							int thickness = polygon.getThickness() * sThickScale;
							int color = polygon.getColor();
							
							for(int i=0; i<size; ++i)
							{
								int j = i + 1;
								
								if(j >= size)
								{
									j = 0;
								}
								
								// Each side gets its share of the polygon time, rounded up; a
								// 3-4-5 triangle with time 1200 gives 300, 400 and 500 ms.
								int time = (int) Math.ceil(polygon.getTime() * lengths[i] / c);
								
								set.add(new InsLine(arrayX[i], arrayY[i], 
										arrayX[j], arrayY[j], 
										time, thickness, type, color, bmpLine));
							}
						}
					}
					else if(cmd.getStroke() != null)
					{
						CmdStroke s = cmd.getStroke();
						
						if(s != null)
						{
							InsStroke animStroke = new InsStroke(letter, s, bmpLine);
							set.add(animStroke);
						}
					}
					else if(cmd.getStructure() != null)
					{
						CmdStructure s = cmd.getStructure();
						
						if(s != null)
						{
							InsStructure animStructure = new InsStructure(letter, s, bmpLine);
							set.add(animStructure);
						}
					}
				}
			}

			log(" order.isAnimEndClrScreen() = " + 
					order.isAnimEndClrScreen());

			if(order.isAnimEndClrScreen())
			{
				set.add(new InsClr());
			}
		}
		
		return set;
	}
	
	@Override
	public int getCount()
	{
		// Returns zero when building produced no list, so getInstructionSet(int) then returns null
		// for every index.
		return (listInstructionSet != null) ? listInstructionSet.size() : 0;
	}
	
	@Override
	public InstructionSet getInstructionSet(int index)
	{
		if(index >= 0 && index < getCount())
		{
			return listInstructionSet.get(index);
		}
		else
		{
			return null;
		}
	}
    
    protected static void log(int level, String msg)
    {
    	String tag = "ImplAbsAnimFactory";
    	Util.log(level, tag, msg);
    }

    protected static void log(String msg)
    {
    	log(0, msg);
    }
    
	@Override
	public void recyle()
	{
		// The flag is set before anything is released, so a repeated call returns at once. The
		// instruction list itself is kept.
		if(isRecyled)
		{
			return;
		}
		
		isRecyled = true;
		
		if(jni != null)
		{
			jni.unInit();
		}
		
		if(sound != null)
		{
			for(HanziExplainSound s : sound)
			{
				if(s != null)
				{
					s.recyle();
				}
			}
		}
		
		if(playSound != null)
		{
			// The player may be shared with the sound instructions built earlier, since they were
			// given the same object.
			playSound.recyle();
		}
	}
}
