/*
 * Plain mutable holder of checksum values, used as the argument type of the checksum methods in
 * SystemLibrary.
 */
package com.dortevio.system;

public class NoahChecksumClass {
    public	long	nowsum = 0;
    public	long	oldsum = 0;		//原有校验值
    public	long	no = 0;
    public	int		result = 0;
}
