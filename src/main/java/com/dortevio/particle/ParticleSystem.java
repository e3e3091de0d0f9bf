/*
 * Keeps one static list of items that every instance shares, and guards it with a one-permit
 * semaphore that each method touching the list acquires before its work and releases after. New
 * items are started or stopped to match the current state, and start and stop switch every item at
 * once. Each draw sorts the list by descending z, draws living items, then removes the ones that
 * report dead. One draw overload lets a callback paint between the higher and lower z layers. The
 * acceleration setters give each matching Particle its own random value from a range, scaled down
 * by 1000.
 */
package com.dortevio.particle;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public class ParticleSystem {
	/**
	 * Static, so every ParticleSystem instance reads and changes the same items. The order is
	 * arbitrary until a draw sorts it.
	 */
	public static ArrayList<Item> GItemList = new ArrayList<Item>();
	/**
	 * Starts true, so items added before the first start() are stopped as they are added.
	 */
	protected static boolean isStop = true;
	/**
	 * With a single permit, only one of the methods below works on the list at a time. addItem and
	 * both onDraw overloads also lock the list's monitor before acquiring it.
	 */
	public static Semaphore GSemaphore = new Semaphore(1);
	private ComparatorItem comparator = new ComparatorItem();
	private static String TAG = "ParticleSystem";
	
	final static boolean isUseSemaphore = true;

	public interface OnCallDrawBack{
		void onDraw(Canvas canvas);
	}

	// Orders items by descending z
	public class ComparatorItem implements Comparator<Item> {

		@Override
		public int compare(Item lhs, Item rhs) {
			// Returns 1 when lhs has the smaller z, so sorting puts larger z first: z values 5, 2,
			// 8 sort to 8, 5, 2.
			if (lhs.getZ() < rhs.getZ())
				return 1;
			else if (lhs.getZ() > rhs.getZ())
				return -1;
			return 0;
		}

	}

	/**
	 * A null item is ignored, though the permit is still taken and given back. A non-null item is
	 * stopped or started to match isStop, so it joins in the current state.
	 */
	public void addItem(Item pt) {
		synchronized(GItemList) {
			try {
				GSemaphore.acquire();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (pt != null) {
				GItemList.add(pt);
				if (isStop)
					pt.stop();
				else
					pt.start();
			}
			GSemaphore.release();
		}

	}

	/**
	 * Removes only the first list entry equal to pt. The list holds Item, so any Item subtype that
	 * is a Particle can be removed here.
	 */
	public void removeParticle(Particle pt) {
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		GItemList.remove(pt);
		GSemaphore.release();
	}
	public void clear() {
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		GItemList.clear();
		GSemaphore.release();
	}
	public void clear(int classnum) {
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		

		// Matches are gathered first and removed afterwards. Removing while walking by index would
		// shift later items down and skip the one after each removal.
		ArrayList<Item> clearParticleList = new ArrayList<Item> ();		
		Item pt;
		int i=0;

			for (i = 0; i < GItemList.size(); i++) {
				try {
				
				pt = GItemList.get(i);
				if (pt.getClassNum() == classnum) {
					clearParticleList.add(pt);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			for (Item i2 : clearParticleList) {
				// Each collected entry removes one equal entry, so an item listed twice was
				// collected twice and both copies go.
				GItemList.remove(i2);
				
			}
			
			clearParticleList.clear();

		GSemaphore.release();
	}
	public void start() {
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Item pt;
		for (int i = 0; i < GItemList.size(); i++) {
			pt = GItemList.get(i);
			pt.start();
		}
		// The flag is set after every item is started, so addItem calls made later start their
		// items.
		isStop = false;
		GSemaphore.release();
	}

	public void stop() {
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The flag is set before the loop, so it reads stopped even while items are still being
		// stopped.
		isStop = true;
		Item pt;
		for (int i = 0; i < GItemList.size(); i++) {
			pt = GItemList.get(i);
			pt.stop();
		}
		GSemaphore.release();
	}

	// Draws items with z at or above the given z (all items if z <= 0), then the callback, then the remaining items
	public void onDraw(Canvas canvas,OnCallDrawBack drawback,int z) {
		synchronized(GItemList) {
			try {
				GSemaphore.acquire();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			try {
				// Descending z order is what lets the first loop stop at the first item below the
				// threshold.
				Collections.sort(GItemList, comparator);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			Item pt;

			ArrayList<Item> deadParticleList = new ArrayList<Item>();

			
			int i=0;
			for (i = 0; i < GItemList.size(); i++) {
				try {
					pt = GItemList.get(i);
					// Because of the sort, every item before the break has z at or above the
					// threshold, and i keeps the break index for the second loop. Example: z
					// values 9, 6, 3, 1 with z=4 draw 9 and 6, break at i=2, run the callback,
					// then draw 3 and 1. With z<=0 this loop draws everything, and the callback
					// paints last.
					if (z>0 && pt.getZ()<z) {
						break;
					}
					if (!pt.isDead()) {
						pt.onDraw(canvas);		
					}
	
					// isDead is checked again after drawing, so an item that dies during its own
					// onDraw is collected in this same frame.
					if (pt.isDead()) {
						deadParticleList.add(pt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (drawback!=null)
				drawback.onDraw(canvas);

			// Resumes at the index where the first loop broke. If that loop ran to the end, this
			// one does nothing.
			for (;i < GItemList.size(); i++) {
				try {
					pt = GItemList.get(i);
					if (!pt.isDead()) {
						pt.onDraw(canvas);		
					}
	
					if (pt.isDead()) {
						deadParticleList.add(pt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			

			// Dead items are removed only after both loops finish, so the indices the loops used
			// stay valid while drawing.
			Iterator<Item> iterator = deadParticleList.iterator();
			while (iterator.hasNext()) {
				GItemList.remove(iterator.next());
			}

			deadParticleList.clear();

			GSemaphore.release();
		}

	}
	
	/**
	 * Same sort, draw and dead-item removal as the three-argument overload, but with no z split
	 * and no callback.
	 */
	public void onDraw(Canvas canvas) {
		synchronized(GItemList) {
			try {
				GSemaphore.acquire();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			try {
				Collections.sort(GItemList, comparator);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			Item pt;

			ArrayList<Item> deadParticleList = new ArrayList<Item>();

			for (int i = 0; i < GItemList.size(); i++) {
				try {
					pt = GItemList.get(i);
					if (!pt.isDead()) {
						pt.onDraw(canvas);		
					}
	
					if (pt.isDead()) {
						deadParticleList.add(pt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
			
			Iterator<Item> iterator = deadParticleList.iterator();
			while (iterator.hasNext()) {
				GItemList.remove(iterator.next());
			}

			deadParticleList.clear();

			GSemaphore.release();

		}

	}
	
	public void setAccelerationV(float acc1,float acc2,int classNum){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && it.getClassNum() == classNum){
		            		  pt = (Particle)it;	                	  
		            		  // Picks a value uniformly in [min, max) and divides by 1000.
		            		  // Example: acc1=2, acc2=6 gives 4*r+2 in [2, 6), so 0.002 to 0.006.
		            		  // Each particle draws its own random value, and items that are not
		            		  // Particles are skipped.
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000.0)	;
			            	  pt.setVAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}

	public void setAccelerationH(float acc1,float acc2,int classNum){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && it.getClassNum() == classNum){
		            		  pt = (Particle)it;	                	  
		            		  // The sum is a double, so dividing by the int 1000 still keeps the
		            		  // fraction and matches the 1000.0 division in the vertical setter.
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setHAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	/**
	 * Same as the single-class version, except a particle matches when its class number appears
	 * anywhere in classNums.
	 */
	public void setAccelerationH(float acc1,float acc2,int classNums[]){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && isCotain(classNums, it.getClassNum()) ){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setHAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	public void setAccelerationV(float acc1,float acc2,int classNums[]){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && isCotain(classNums, it.getClassNum()) ){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setVAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	public void setAccelerationZ(float acc1,float acc2,int classNums[]){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && isCotain(classNums, it.getClassNum()) ){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setZAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	/**
	 * A null or empty array matches nothing, so the array overloads then change no particle.
	 */
	private boolean isCotain(int classNums[],int classNum ) {
		if (classNums!=null && classNums.length>0) {
			for (int i = 0; i < classNums.length; i++) {
				if (classNums[i]==classNum)
					return true;
			}
		}
		return false;
	}
	
	public void setAccelerationZ(float acc1,float acc2,int classNum){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle && it.getClassNum()== classNum ){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setZAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	/**
	 * Has no class filter, so every Particle in the list gets its own random vertical acceleration
	 * from the range.
	 */
	public void setAccelerationV(float acc1,float acc2){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setVAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	public void setAccelerationH(float acc1,float acc2){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setHAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
	public void setAccelerationZ(float acc1,float acc2){
		
		try {
			GSemaphore.acquire();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		
		float accV;
		Particle pt;
		Item it;
				      for(int i=0;i<GItemList.size();i++){
		            	  it = GItemList.get(i);
		            	  if (it instanceof Particle){
		            		  pt = (Particle)it;	                	  
		            		  accV= (float) ((Math.abs(acc1-acc2)*Math.random() + Math.min(acc1,acc2))/1000)	;
			            	  pt.setZAcceleration(accV);
		            	  }
		              }      
		GSemaphore.release();
	}
	
}
