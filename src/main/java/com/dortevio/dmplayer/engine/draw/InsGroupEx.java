/*
 * Plays a group of child animation instructions as one instruction: either one child after another
 * (group type 2) or all children at once (type 3), repeating the whole group loopTimes times. set
 * copies the group header and element-group table. decompress then builds one InstructionsEx per
 * element group from the instruction address each one holds. initAnim must run before frames
 * advance, because it decompresses, resets each child, shares the callback interface and computes
 * the frame count. Each frame the caller advances with increaseIndex, then calls changeMatrix and
 * draw, which reach the current child or all children depending on group type.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.dmplayer.engine.EleGroup;
import com.dortevio.dmplayer.engine.InsGroup;
import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.dmplayer.tool.CopyHelper;

// 指令组扩充类
public class InsGroupEx extends UninstantIns {
	// 成员变量（分组的各指令都以绝对值保存）
	int len, count, loopTimes; // 指令总字节数、元素组总数、播放的循环次数
	EleGroup[] pEleGroup; // 元素组表

	/**
	 * Child instructions, one per element group and in the same order; built by decompress and
	 * cleared by reset, so most methods here assume decompress has already run.
	 */
	private InstructionsEx[] pIns; // 各组动画

	/**
	 * Rounds are counted from 1, set by initAnim, and compared with loopTimes to decide the final
	 * round.
	 */
	private int curLoopTimes = 0; // 当前循环次数
	/**
	 * Only the sync paths move this index; an async group keeps it at 0.
	 */
	private int curInsIndex = 0; // 当前操作指令索引
	private int groupType = 2; // 分组方式（2同步、3不同步）
	/**
	 * Set by decompress, so getDuration and initAnim can tell whether pIns has been built and
	 * setInterface knows whether children exist to receive the interface.
	 */
	private boolean isDecompress = false; // 该指令是否已解压

	/************** 虚函数和接口 ****************/
	@Override
	public void setCache(String cachePath) {
		// Before decompress there are no children to pass the cache path to.
		if (null == pIns) {
			return;
		}
		for (InstructionsEx ins : pIns) {
			if (null != ins) {
				ins.setCache(cachePath);
			}
		}
	}

	/************** 类公有函数 ****************/
	// 赋值
	public void set(InsGroupEx tmp) {
		// 空校验
		if (null == tmp) {
			return;
		}

		// 清空资源
		reset();

		// Only header values and a copy of the element-group table are taken; children are rebuilt
		// later by decompress from the table's addresses, and groupType stays at the 2 that reset
		// put back until setGroupType is called.
		len = tmp.len;
		count = tmp.count;
		loopTimes = tmp.loopTimes;
		pEleGroup = CopyHelper.copyEleGroupArray(tmp.pEleGroup);
	}

	public void set(InsGroup tmp) {
		// 空校验
		if (null == tmp) {
			return;
		}

		// 清空资源
		reset();

		// Same copy as above, read through the engine InsGroup's getters instead of fields.
		len = tmp.getLen();
		count = tmp.getCount();
		loopTimes = tmp.getLoopTimes();
		pEleGroup = CopyHelper.copyEleGroupArray(tmp.getpEleGroup());

	}

	// 清空公共变量、子类变量
	@Override
	public void reset() {
		super.reset(); // 基类变量
		isDecompress = false;
		curLoopTimes = 0;
		curInsIndex = 0;
		groupType = 2; // 默认为同步的

		// Dropping the children makes the next decompress allocate a fresh array sized by count.
		pIns = null;

		// len、count、loopTimes、pEleGroup不需要置空，因为每次都是调用set函数重新赋值的
	}

	@Override
	public void recycle() {

		// Walks count children directly, so it expects decompress to have run.
		for (int i = 0; i < count; i++) {
			pIns[i].getInstruction().recycle();
		}
	}

	@Override
	public int getDuration(JniDmplayer dmplayer) {
		int duration = 0;
		// 先解压
		if (!isDecompress) {
			// Duration needs the children, so they are built on first use.
			decompress(dmplayer);
		}

		// 再计算时长
		switch (groupType) {
		case 2:
			duration = pIns[curInsIndex].getDuration(dmplayer); // 同步的只取当前指令的
			break;
		// For example, async children lasting 400 and 600 give 600; an empty group or an unknown
		// group type gives 0.
		case 3:
			for (int i = 0; i < count; i++) {
				duration = Math.max(duration, pIns[i].getDuration(dmplayer)); // 异步的取最大值
			}
			break;
		}

		return duration;
	}

	@Override
	public void initAnim(JniDmplayer dmplayer) {
		// 先解压
		if (!isDecompress) {
			decompress(dmplayer);
		}

		// Rewind to the first child and frame before the children are reset, because calcHaveSound
		// and updateIsFinalRound read the current child.
		curInsIndex = 0;
		mCurIndex = 0;
		initChildAnim(dmplayer);
		// The first round is round 1, so with loopTimes 1 updateIsFinalRound marks it final at
		// once.
		curLoopTimes = 1;
		updateIsFinalRound();
		setIsInsEnd(false);

		// 注意：组合指令的自身接口指向的函数和内部指令的接口指向的不是同一
		// 个，组合指令的自身接口由调用者设置并且想接收检测结果，
		// 而各个内部指令的接口用户不想知道检测结果，以免重复读取音乐
		for (int i = 0; i < count; i++) {
			// changeSoundId is called once per element group in order, each time with that group's
			// sound id and range.
			changeSoundId(pEleGroup[i].getSoundID(), pEleGroup[i].getSoundStart(), pEleGroup[i].getSoundEnd());
			pIns[i].getInstruction().setInterface(mInterface);
		}
		// Frame count comes last, after the children are reset, because it reads each child's
		// frame count.
		calcFrameCount(dmplayer);
	}

	private void initChildAnim(JniDmplayer dmplayer) {
		// 能动画的子指令都要跑一遍（因为怕组合指令中含有多个动画，非时间轴型时不知应该使用哪个的时间）
		// 从外部拷贝进来的，需要调子类的动画初始化函数
		for (int i = 0; i < count; i++) {
			// Dispatch on type and code: type 0 codes 1 to 6 are the alpha, scale, rotate,
			// translate, frame and track children; type 1 code 1 is wait and codes 2 and 3 are
			// nested groups. Any other pair is left alone.
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				case 1:
					pIns[i].insAlpah.initAnim(dmplayer);
					break;
				case 2:
					pIns[i].insScale.initAnim(dmplayer);
					break;
				case 3:
					pIns[i].insRotate.initAnim(dmplayer);
					break;
				case 4:
					pIns[i].insTranslate.initAnim(dmplayer);
					break;
				case 5:
					pIns[i].insFrame.initAnim(dmplayer);
					break;
				case 6:
					pIns[i].insTrack.initAnim(dmplayer);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 1:
					pIns[i].insWait.initAnim(dmplayer);
					break;
				case 2:
				case 3:
					pIns[i].insGroup.initAnim(dmplayer);
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}

		// 计算是否有声音
		calcHaveSound();
	}

	// 计算指令的帧数，JniDmplayer对象作为参数传进来
	@Override
	public void calcFrameCount(JniDmplayer dmplayer) {
		// Without the player, child frame counts cannot be computed, so the group keeps its
		// previous count.
		if (null == dmplayer) {
			return;
		}

		int frameCount = 0;

		// 取或者计算各子指令的帧数
		for (int i = 0; i < count; i++) {
			// Children compute their own counts first; the group's count is then taken from them.
			pIns[i].calcFrameCount(dmplayer);
		}

		// 再计算时长
		switch (groupType) {
		case 2:
			frameCount = pIns[curInsIndex].getFrameCount(); // 同步的只取当前指令的
			break;
		// Example: async children of 30 and 45 frames give the group 45 frames.
		case 3:
			for (int i = 0; i < count; i++) {
				frameCount = Math.max(frameCount, pIns[i].getFrameCount()); // 异步的取最大值
			}
			break;
		}

		// This also pushes the group's count down into every animated child, so all of them run
		// over the same number of frames.
		setFrameCount(frameCount);
	}

	@Override
	public void setFrameCount(int frameCount) {
		this.mCount = frameCount;
		setChildFrameCount(frameCount); // 递归设置所有子带动画指令
	}

	/**
	 * Wait children (type 1 code 1) are not given the group count and keep their own.
	 */
	private void setChildFrameCount(int frameCount) {
		// 非乱序组与当前指令的帧数就是整个组的帧数（同步的；但其外层的指令由于是其他类型的需经过转换）
		for (int i = 0; i < count; i++) {
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				case 1:
					pIns[i].insAlpah.setFrameCount(frameCount);
					break;
				case 2:
					pIns[i].insScale.setFrameCount(frameCount);
					break;
				case 3:
					pIns[i].insRotate.setFrameCount(frameCount);
					break;
				case 4:
					pIns[i].insTranslate.setFrameCount(frameCount);
					break;
				case 5:
					pIns[i].insFrame.setFrameCount(frameCount);
					break;
				case 6:
					pIns[i].insTrack.setFrameCount(frameCount);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 2:
				case 3:
					pIns[i].insGroup.setFrameCount(frameCount);
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean setInterface(InsAnimInterface insInterface) {
		boolean win = false;

		// 注意：组合指令的自身接口指向的函数和内部指令的接口指向的不是同一
		// 个，组合指令的自身接口由调用者设置并且想接收检测结果，
		// 而各个内部指令的接口用户不想知道检测结果，以免重复读取音乐（即在等待时），解码音乐用其自己的接口很轻松
		if (null != insInterface) {
			// A null argument leaves the current interface in place.
			mInterface = insInterface; // 组合指令自身接口
			win = true;
		}

		// 已解压时才设置子指令的接口
		if (isDecompress) {
			// After decompress the returned value is the children's answer, not the group's; in
			// async mode the last child's result is the one returned.
			switch (groupType) {
			case 2: // 同步独立
				// 说明：防止用户设置的组为同步独立(则只设置当前的指令)
				win = pIns[curInsIndex].setInterface(insInterface);
				break;
			case 3: // 异步乱序
				for (int i = 0; i < count; i++) {
					win = pIns[i].setInterface(insInterface); // 全部继承上层的
				}
				break;
			}
		}

		return win;
	}

	@Override
	public boolean changePicId(int picID) {
		// Returns true whatever the children do; wait children are skipped.
		for (int i = 0; i < count; i++) {
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				case 1:
					pIns[i].insAlpah.changePicId(picID);
					break;
				case 2:
					pIns[i].insScale.changePicId(picID);
					break;
				case 3:
					pIns[i].insRotate.changePicId(picID);
					break;
				case 4:
					pIns[i].insTranslate.changePicId(picID);
					break;
				case 5:
					pIns[i].insFrame.changePicId(picID);
					break;
				case 6:
					pIns[i].insTrack.changePicId(picID);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 2:
				case 3:
					pIns[i].insGroup.changePicId(picID);
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}
		return true;
	}

	@Override
	public void changeSound() {
		// The group's own sound is switched first, then the current child's in sync mode or every
		// child's in async mode.
		super.changeSound();

		switch (groupType) {
		case 2: // 同步独立
			if (null != pIns && null != pIns[curInsIndex]) {
				pIns[curInsIndex].getInstruction().changeSound();
			}
			break;
		case 3: // 异步乱序
			for (int i = 0; i < count; i++) {
				if (null != pIns && null != pIns[i]) {
					pIns[i].getInstruction().changeSound();
				}
			}
			break;
		}
	}

	@Override
	public void changeBitmap(JniDmplayer dmplayer) {

		switch (groupType) {
		case 2: // 同步独立
			pIns[curInsIndex].getInstruction().changeBitmap(dmplayer);
			break;
		case 3: // 异步乱序
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().changeBitmap(dmplayer);
			}
			break;
		}
	}

	@Override
	public void changeMatrix() {
		// 此判断是否已初始化在子类中做
		for (int i = 0; i < count; i++) {
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				// Alpha children get no offset; every positional child receives the group's offset
				// before rebuilding its matrix, so nested groups pass it further down.
				case 1:
					pIns[i].insAlpah.changeMatrix();
					break;
				case 2:
					pIns[i].insScale.offset(mOffsetX, mOffsetY);
					pIns[i].insScale.changeMatrix();
					break;
				case 3:
					pIns[i].insRotate.offset(mOffsetX, mOffsetY);
					pIns[i].insRotate.changeMatrix();
					break;
				case 4:
					pIns[i].insTranslate.offset(mOffsetX, mOffsetY);
					pIns[i].insTranslate.changeMatrix();
					break;
				case 5:
					pIns[i].insFrame.offset(mOffsetX, mOffsetY);
					pIns[i].insFrame.changeMatrix();
					break;
				case 6:
					pIns[i].insTrack.offset(mOffsetX, mOffsetY);
					pIns[i].insTrack.changeMatrix();
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 2:
				case 3:
					pIns[i].insGroup.offset(mOffsetX, mOffsetY);
					pIns[i].insGroup.changeMatrix();
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}
	}

	public void decompress(JniDmplayer dmplayer) {
		// Marked first; the children below are then created unconditionally, so calling this again
		// replaces them and loses their animation state.
		isDecompress = true;

		// An existing array is reused, which requires count to match the size it was allocated
		// with.
		if (null == pIns) {
			pIns = new InstructionsEx[count];
		}
		for (int i = 0; i < count; i++) {
			pIns[i] = new InstructionsEx();
			// Each child is loaded from the player using the instruction address stored in its
			// element group.
			pIns[i].set(dmplayer.getInstructionsByAddr(pEleGroup[i].getAddrIns()));
		}
	}

	@Override
	public int increaseIndex(JniDmplayer dmplayer, int skipIndex) {
		// Stays -1 for a group type other than 2 or 3.
		int index = -1;

		switch (groupType) {
		case 2: // 同步独立
			index = increaseIndexSync(dmplayer, skipIndex);
			break;
		case 3: // 异步乱序
			index = increaseIndexAsync(dmplayer, skipIndex);
			break;
		}
		return index;
	}

	// 取整会出现所有期望都跳过这种情况（最后一步）
	public int increaseIndexAsync(JniDmplayer dmplayer, int n) {
		// 此判断是否已初始化在子类中做
		for (int i = 0; i < count; i++) {
			// Every animated child is advanced by the same skip before the group's own index
			// moves; wait children are not advanced here.
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				case 1:
					pIns[i].insAlpah.increaseIndex(dmplayer, n);
					break;
				case 2:
					pIns[i].insScale.increaseIndex(dmplayer, n);
					break;
				case 3:
					pIns[i].insRotate.increaseIndex(dmplayer, n);
					break;
				case 4:
					pIns[i].insTranslate.increaseIndex(dmplayer, n);
					break;
				case 5:
					pIns[i].insFrame.increaseIndex(dmplayer, n);
					break;
				case 6:
					pIns[i].insTrack.increaseIndex(dmplayer, n);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 2:
				case 3:
					pIns[i].insGroup.increaseIndex(dmplayer, n);
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}

		// Clamp the skip to the last frame of the last loop, then wrap it into one loop. Example:
		// mCount 10, loopTimes 2, n 25 becomes 19 and then 9.
		if (n > loopTimes * mCount - 1) {
			n = loopTimes * mCount - 1;
		}
		n %= mCount; // 最后一帧n=mCount-1，则n=0时未执行则此时的mCurIndex还不是最后一帧

		skipFrame(n);

		// 如果所有指令都结束则认为本指令也结束
		if (getIsInsEndAsync()) {
			// 只有当前循环组可见的时候才会调用积极播放接口
			if (mIsDraw) {
				// onEnd reaches the caller only while the group is drawn, but the group is marked
				// ended either way, so a hidden group still finishes.
				mInterface.onEnd();
			}
			setIsInsEnd(true);
		}
		// 当前帧数距离结束仅5时，读当前图片信息，以保证在其结束前读完需播放音乐
		else if (mIsDraw) {
			// Exactly five frames before the end, ask for the next item to be read so its data,
			// such as music, is ready in time; a skip that jumps past that frame sends no request.
			if (mCount - mCurIndex == 5) {
				mInterface.onReadNext();
			}
		}

		// The index stops at the last frame instead of wrapping; the value returned is the index
		// after this step.
		if (mCurIndex < mCount - 1) {
			mCurIndex++;
		}
		return mCurIndex;
	}

	// 取单个子指令（这个函数只有时间轴时有效）
	public int increaseIndexSync(JniDmplayer dmplayer, int n) {
		// 最后一帧n=mCount-1，则n=0时未执行则此时的mCurIndex还不是最后一帧
		if (n > loopTimes * mCount - 1) {
			n = loopTimes * mCount - 1;
		}
		// A zero frame count skips the wrap.
		if (mCount > 0) {
			n %= mCount;
		}

		// 只取同步指令的index
		int type = pIns[curInsIndex].getType();
		int code = pIns[curInsIndex].getCode();
		if (type == 0) {
			switch (code) {
			case 1:
				// The group's index becomes the index the current child returns, so in sync mode
				// progress is the child's own.
				mCurIndex = pIns[curInsIndex].insAlpah.increaseIndex(dmplayer, n);
				break;
			case 2:
				mCurIndex = pIns[curInsIndex].insScale.increaseIndex(dmplayer, n);
				break;
			case 3:
				mCurIndex = pIns[curInsIndex].insRotate.increaseIndex(dmplayer, n);
				break;
			case 4:
				mCurIndex = pIns[curInsIndex].insTranslate.increaseIndex(dmplayer, n);
				break;
			case 5:
				mCurIndex = pIns[curInsIndex].insFrame.increaseIndex(dmplayer, n);
				break;
			case 6:
				mCurIndex = pIns[curInsIndex].insTrack.increaseIndex(dmplayer, n);
				break;
			default:
				break;
			}
		} else if (type == 1) {
			switch (code) {
			case 1:
				mCurIndex = pIns[curInsIndex].insWait.increaseIndex(dmplayer, n);
				break;
			case 2:
			case 3:
				mCurIndex = pIns[curInsIndex].insGroup.increaseIndex(dmplayer, n);
				break;
			default:
				break;
			}
		} else if (type == 2) {
			switch (code) {
			default:
				break;
			}
		}

		// 当时需要根据当前动画的帧数来据实现进度（而不是跟组合指令共享同一个mCount）
		mCount = pIns[curInsIndex].getFrameCount();

		// 本指令结,且是最后一条循环组则认为本指令也结束
		if (getIsInsEndSync()) {
			// When the current child ends there are four cases. The last child in the final round
			// ends the group. The last child in an earlier round rewinds to child 0,
			// re-initialises the children and counts another round. An earlier child hands over to
			// the next one at frame 0. The remaining branch rewinds the same way as the second.
			// Example: loopTimes 2 with 3 children ends only when child 2 finishes in round 2.
			if (getIsFinalRound() && curInsIndex == count - 1) {
				setIsInsEnd(true);
				if (mIsDraw) {
					// 真正的积极结束
					mInterface.onEnd();
				}
			}
			// 组指令未结束，本条循环未结束，但索引已到子指令最后一个，则重置索引为0，继续播放
			else if (!getIsFinalRound() && curInsIndex == count - 1) {
				curInsIndex = 0; // 同步从0开始
				mCurIndex = 0;
				// Children are re-initialised through their initAnim before the interface is
				// handed back to them.
				initChildAnim(dmplayer); // 重置子指令状态
				for (int i = 0; i < count; i++) {
					pIns[i].getInstruction().setInterface(mInterface);
				}
				increaseLoopTimes(); // 增加i循环时次数
			}
			// 本指令（子指令）结束，且还有子指令
			else if (curInsIndex < count - 1) {
				// The next child is not re-initialised here; it keeps the state set up at the
				// start of the round.
				curInsIndex++;
				mCurIndex = 0; // 子指令第一帧
			}
			// 组指令未结束，本条循环结束，没有子指令
			else {
				curInsIndex = 0; // 同步从0开始
				mCurIndex = 0; // 重置当前帧位置
				initChildAnim(dmplayer); // 重置子指令状态
				for (int i = 0; i < count; i++) {
					pIns[i].getInstruction().setInterface(mInterface);
				}
				increaseLoopTimes(); // 增加i循环时次数
			}
		}
		// 子指令未结束
		else {
			// 最后一轮循环到达最后5帧的时候才通知前台准备数据
			// 仅当此指令是整个组的同步播放且循环结束（如组合指令是异步的则intervel模块也不会处理而直接播放，此操作无用）
			if (mIsDraw) {
				// In sync mode the read-ahead is requested only in the final round, five frames
				// before the current child's end, measured against the child's frame count now
				// stored in mCount.
				if (getIsFinalRound() && mCount - mCurIndex == 5) {
					mInterface.onReadNext();
				}
			}
		}

		return mCurIndex;
	}

	// 设置组子类型（不能放构造函数中，因为有的新建之后由于顺序只是暂存的一个中间指令结构，而塞入队列时还是起始构造的类型）
	public void setGroupType(int type) {
		// Must be called before initAnim, because frame counting, sound detection and every
		// per-frame call branch on it; reset puts it back to 2.
		groupType = type;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Children draw between save and restore, so canvas changes they make do not carry over to
		// later draws.
		canvas.save();
		switch (groupType) {
		case 2: // 同步要根据当前实时变化draw不一样
			drawGroupSync(canvas, paint);
			break;
		case 3: // 异步的draw都一样
			drawGroupAsync(canvas, paint);
			break;
		}
		canvas.restore();
	}

	// 组内所有指令都调了
	public void drawGroupAsync(Canvas canvas, Paint paint) {
		// 此判断是否已初始化在子类中做
		for (int i = 0; i < count; i++) {
			// Children draw in element-group order, so later ones paint over earlier ones; wait
			// children are not drawn in async mode.
			int type = pIns[i].getType();
			int code = pIns[i].getCode();
			if (type == 0) {
				switch (code) {
				case 1:
					pIns[i].insAlpah.draw(canvas, paint);
					break;
				case 2:
					pIns[i].insScale.draw(canvas, paint);
					break;
				case 3:
					pIns[i].insRotate.draw(canvas, paint);
					break;
				case 4:
					pIns[i].insTranslate.draw(canvas, paint);
					break;
				case 5:
					pIns[i].insFrame.draw(canvas, paint);
					break;
				case 6:
					pIns[i].insTrack.draw(canvas, paint);
					break;
				default:
					break;
				}
			} else if (type == 1) {
				switch (code) {
				case 2:
				case 3:
					pIns[i].insGroup.draw(canvas, paint);
					break;
				default:
					break;
				}
			} else if (type == 2) {
				switch (code) {
				default:
					break;
				}
			}
		}
	}

	// 只有当前指令被调
	public void drawGroupSync(Canvas canvas, Paint paint) {
		// Only the current child draws; unlike async drawing, a wait child (type 1 code 1) is
		// drawn here.
		int type = pIns[curInsIndex].getType();
		int code = pIns[curInsIndex].getCode();
		if (type == 0) {
			switch (code) {
			case 1:
				pIns[curInsIndex].insAlpah.draw(canvas, paint);
				break;
			case 2:
				pIns[curInsIndex].insScale.draw(canvas, paint);
				break;
			case 3:
				pIns[curInsIndex].insRotate.draw(canvas, paint);
				break;
			case 4:
				pIns[curInsIndex].insTranslate.draw(canvas, paint);
				break;
			case 5:
				pIns[curInsIndex].insFrame.draw(canvas, paint);
				break;
			case 6:
				pIns[curInsIndex].insTrack.draw(canvas, paint);
				break;
			default:
				break;
			}
		} else if (type == 1) {
			switch (code) {
			case 1:
				pIns[curInsIndex].insWait.draw(canvas, paint);
				break;
			case 2:
			case 3:
				pIns[curInsIndex].insGroup.draw(canvas, paint);
				break;
			default:
				break;
			}
		} else if (type == 2) {
			switch (code) {
			default:
				break;
			}
		}
	}

	@Override
	public void loadBitmap(JniDmplayer dmplayer) {
		// Both modes load every child, not only the current one in sync mode.
		switch (groupType) {
		case 2: // 同步独立
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().loadBitmap(dmplayer);
			}
			break;
		case 3: // 异步乱序
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().loadBitmap(dmplayer); // 全部读取
			}
			break;
		}
	}

	@Override
	public void reloadPartBmp(JniDmplayer dmplayer, int index) {
		switch (groupType) {
		case 2: // 同步独立
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().reloadPartBmp(dmplayer, index);
			}
			break;
		case 3: // 异步乱序
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().reloadPartBmp(dmplayer, index); // 全部读取
			}
			break;
		}
	}

	@Override
	public void addBmp(int picID, Bitmap bmp) {
		switch (groupType) {
		case 2: // 同步独立
			// Unlike loading, adding a bitmap in sync mode reaches only the current child.
			pIns[curInsIndex].getInstruction().addBmp(picID, bmp); // 只处理当前指令
			break;
		case 3: // 异步乱序
			for (int i = 0; i < count; i++) {
				pIns[i].getInstruction().addBmp(picID, bmp); // 全部读取
			}
			break;
		}
	}

	// 同步独立时只看当前子指令是否结束
	private boolean getIsInsEndSync() {
		// Sync end is the current child's end alone; increaseIndexSync then decides whether the
		// whole group ends.
		return pIns[curInsIndex].getInstruction().getIsInsEnd();
	}

	// 异步乱序时所有子指令都结束才算结束
	private boolean getIsInsEndAsync() {
		boolean isInsEnd = false;

		int i = 0;
		// Stops at the first child still running; reaching count means all have ended, so an empty
		// group counts as ended.
		for (; i < count; i++) {
			if (!pIns[i].getInstruction().getIsInsEnd())
				break;
		}

		if (i == count) {
			isInsEnd = true;
		}

		return isInsEnd;
	}

	@Override
	public void calcHaveSound() {
		switch (groupType) {
		case 2: // 同步独立（由于第一个也有可能是wait之类没有声音的指令）
			setIsHaveSound(pIns[curInsIndex].getInstruction().getIsHaveSound());
			break;
		case 3: // 异步乱序（再看是否真有有声音的动画）
			// One child with sound is enough to mark the async group as having sound.
			boolean isHaveSound = false;
			for (int i = 0; i < count; i++) {
				// 只要有一个有声就标识有声
				if (pIns[i].getInstruction().getIsHaveSound()) {
					isHaveSound = true;
					break;
				}
			}
			setIsHaveSound(isHaveSound);
			break;
		}
	}

	// 查询音乐是否停止（同步时只查当前的；乱序时所有的都得查，全部停止才认为停止）
	@Override
	public boolean getIsSoundStop() {
		boolean isSoundStop = false;

		switch (groupType) {
		case 2: // 同步独立
			isSoundStop = pIns[curInsIndex].getInstruction().getIsSoundStop();
			break;
		case 3: // 异步乱序
			int i = 0;
			// As with the end check, an async group counts as stopped only when every child has
			// stopped; an empty group counts as stopped.
			for (; i < count; i++) {
				if (!pIns[i].getInstruction().getIsSoundStop())
					break;
			}

			if (i == count) {
				isSoundStop = true;
			}
			break;
		}
		return isSoundStop;
	}

	// 增加循环次数
	private void increaseLoopTimes() {

		// Called at each rewind, so curLoopTimes becomes the number of the round now starting.
		curLoopTimes++; // 当前循环次数
		// Example: loopTimes 3 starts at round 1 from initAnim, and after two rewinds curLoopTimes
		// is 3 and the round is final. With loopTimes 0 the flag follows whether the current child
		// has ended.
		updateIsFinalRound(); // 判断是否循环模块播放完成
	}

	// 判断是否本循环组播放完成（用于循环次数是0即无限循环时，无法判断组何时结束）
	private void updateIsFinalRound() {
		// 循环次数大于0且当前循环次数达到则要停止
		// 循环次数是0说明无限制，这时按子指令是否到0结束
		mIsFinalRound = (loopTimes > 0 && curLoopTimes == loopTimes)
				|| (loopTimes == 0 && pIns[curInsIndex].getInstruction().getIsInsEnd());
	}

	// ******************* 等待类 *********************
	@Override
	public boolean getIsLoading() {
		boolean isLoading = false;

		switch (groupType) {
		case 2: // 同步等待
			isLoading = pIns[curInsIndex].getInstruction().getIsLoading();
			break;
		case 3: // 异步等待（全部异步子指令都在等待才认为在等待）
			int i = 0;
			// Async loading needs every child to be loading; one ready child means the group is
			// not loading.
			for (; i < count; i++) {
				if (!pIns[i].getInstruction().getIsLoading())
					break;
			}

			if (i == count) {
				isLoading = true;
			}
			break;
		}
		return isLoading;
	}

	@Override
	public void setIsLoading(boolean isLoading) {
		for (int i = 0; i < count; i++) {
			// The flag is set on every child in both modes.
			pIns[i].getInstruction().setIsLoading(isLoading);
		}
	}
}
