package com.dortevio.Remote;

/**
 * Ordinals index the String arrays passed between the task keeper and its record store.
 */
enum TaskFileds{
	Filed_URL,//key
	Filed_File,//obj file
}
