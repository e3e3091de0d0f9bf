/*
 * Declares the five calls of a remote organize service and the binder code that turns each into a
 * parcel transaction. asInterface returns the object itself when the binder lives in this process,
 * otherwise a Proxy that marshals each call. Every call writes the descriptor token first, and the
 * transaction codes follow the declaration order from FIRST_CALL_TRANSACTION, so the serving side
 * must use the same descriptor and codes.
 */
package com.dortevio.Remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The disk input organize service ("com.dortevio.dios.DiskInputOrganizeService") that another app
 * runs: a writer asks it whether the disk is busy, opens and closes its input with it. Written as
 * aidl would write the client side.
 */
public interface IAidlOrganizeService extends IInterface {
	boolean isInputting() throws RemoteException;
	void beginInputNoWait(long size) throws RemoteException;
	long getInputToken() throws RemoteException;
	boolean isMinTimeout() throws RemoteException;
	void endInputNoWait() throws RemoteException;

	public static abstract class Stub extends Binder implements IAidlOrganizeService {
		/**
		 * queryLocalInterface finds a local object only under this exact string, and the service
		 * side checks the token written before each call against it.
		 */
		private static final String DESCRIPTOR = "com.dortevio.Remote.IAidlOrganizeService";
		/**
		 * Codes are consecutive in declaration order; inserting or reordering a call shifts every
		 * later code and breaks the match with the service.
		 */
		static final int TRANSACTION_isInputting = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_beginInputNoWait = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getInputToken = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_isMinTimeout = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_endInputNoWait = IBinder.FIRST_CALL_TRANSACTION + 4;

		public static IAidlOrganizeService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAidlOrganizeService) {
				return (IAidlOrganizeService) local;
			}
			return new Proxy(obj);
		}

		private static class Proxy implements IAidlOrganizeService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/** Sends one call; the reply is read by the caller and then recycled. */
			private Parcel call(int code, Long arg) throws RemoteException {
				// data is recycled in the finally block on every path; reply is recycled here only
				// when the call fails, otherwise it is returned and the caller must read it and
				// then recycle it.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null arg means the call sends no argument; a value is auto-unboxed and
					// written as a long.
					if (arg != null) {
						data.writeLong(arg);
					}
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception that the remote side wrote into the reply, before any
					// result is read.
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			public boolean isInputting() throws RemoteException {
				Parcel reply = call(TRANSACTION_isInputting, null);
				// Booleans travel as an int; any nonzero value reads as true.
				boolean result = reply.readInt() != 0;
				reply.recycle();
				return result;
			}

			public void beginInputNoWait(long size) throws RemoteException {
				// These calls have no result, so the reply is recycled as soon as the call
				// succeeds.
				call(TRANSACTION_beginInputNoWait, size).recycle();
			}

			public long getInputToken() throws RemoteException {
				Parcel reply = call(TRANSACTION_getInputToken, null);
				long result = reply.readLong();
				reply.recycle();
				return result;
			}

			public boolean isMinTimeout() throws RemoteException {
				Parcel reply = call(TRANSACTION_isMinTimeout, null);
				boolean result = reply.readInt() != 0;
				reply.recycle();
				return result;
			}

			public void endInputNoWait() throws RemoteException {
				call(TRANSACTION_endInputNoWait, null).recycle();
			}
		}
	}
}
