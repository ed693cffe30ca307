/*
 * Maps a prescription item's ID (id3) to a category number (id1) using a table of {id1, first id3,
 * last id3} rows that ends with a {0,0,0} row. GetId1FromShohou reads the ID of the first item and
 * scans the table. The combined mapper sends id3 1–120 to the table scan and 121–255 to a fixed
 * list of child IDs. Unmatched IDs give 100.
 */
package com.jalvaza.androidDrs;

import java.util.List;

//処方に関する各種定義を行う

//種類１とID3の対応リスト
public class ShohouInfo2 {

	//種類１とID3番号の範囲の組みのデータとして保持しておく
	//{　種類番号,開始ID3,終了ID3},...,{0,0,0},
	public static int[][] id_1_2002 =
	{
		{1,1,1},
		{2,2,2},
		{3,3,3},
		{8,4,27},
		{9,28,36},
		{10,37,37},
		{11,40,40},
		{12,42,42},
		{13,44,44},
		{100,106,106},
		{14,45,46},
		{15,47,47},
		{16,48,52},
		{17,54,54},
		{18,56,56},
		{19,58,58},
		{20,60,60},
		{21,66,70},
		{22,71,85},
		{23,71,85},
		{84,71,85},
		{85,71,85},
		{26,87,99},
		{27,100,102},
		{28,105,107},
		{29,108,113},
		{30,115,116},
		{32,118,118},
		{34,55,55},
		{35,120,120},
		{255,200,200},
		{36,121,121},
		{33,119,119},
		{35,122,122},
		{0,0,0},//最後表す
	};


	//処方からid1を求める
	public static int GetId1FromShohou(Shohou shohou){

		if(shohou==null){
			return 0;
		}
		List<Shohou.ShohouItem> list=shohou.GetShohouItemList();
		if(list==null){
			return 0;
		}
		if(list.size()<=0){
			return 0;
		}
		// Only the first item decides the result; later items are ignored.
		Shohou.ShohouItem shohouitem=list.get(0);
		if(shohouitem==null){
			return 0;
		}
		int id3=shohouitem.GetID();
		int id1=GetId1FromId3( id3 );

		return  id1;
	}
	//ID3からID1を求める（該当なしは100）
	public static int GetId1FromId3(int id3){

		// The loop has no other bound, so the {0,0,0} row must stay last. Rows overlap (71–85
		// appears four times), so the first matching row wins: id3 80 gives 22.
		for(int i=0;true;i++){
			if(id_1_2002[i][0]==0){
				break;
			}
			if(id3>=id_1_2002[i][1] && id3<=id_1_2002[i][2]){
				return id_1_2002[i][0];
			}
		}
		// Gaps in the table also land here: id3 38 lies between the 37 and 40 rows, so it gives
		// 100.
		return 100;

	}
	//id3から親タイプならその中のid1を求め、
	//子タイプなら小分け用の写像でid1を求める
	//どちらでもなければ100
	public static int Map_parent_type_or_child_type_id3_to_id1(int id3){
		boolean ischild =IsChildTypeID3(id3);
		boolean isparent=IsParentTypeID3(id3);
		if(ischild){
			int id1=Map_child_type_id3_to_id1__mapping1(id3);
			return id1;
		}else if(isparent){
			int id1=GetId1FromId3(id3);
			return id1;
		}
		// 0, negative values and values from 256 up give 100.
		return 100;
	}
	//子タイプかな
	public static boolean IsChildTypeID3(int id3){
		if(id3>120 && id3<256){
			return true;
		}
		return false;
	}
	//親タイプかな
	public static boolean IsParentTypeID3(int id3){
		if(id3>0 && id3<121){
			return true;
		}
		return false;
	}
	//子タイプのid3を小分けしてid1に対応させる写像
	public static int   Map_child_type_id3_to_id1__mapping1(int id3){

		if(id3==150 ){return 100;}
		if(id3==151 ){return 100;}
		if(id3==153 ){return 16;}

		if(id3==171 ){return 22;}
		if(id3==172 ){return 22;}
		if(id3==173 ){return 22;}
		if(id3==174 ){return 22;}
		
		// Child IDs not listed, such as 152, give 100.
		return 100;
	}
	//mapping1と同様の写像（150,151の対応先のみ異なる）
	public static int   Map_child_type_id3_to_id1__mapping2(int id3){

		// Only 150 and 151 differ from mapping1, which sends both to 100.
		if(id3==150 ){return 10;}
		if(id3==151 ){return 12;}
		if(id3==153 ){return 16;}
		
		
		if(id3==171 ){return 22;}
		if(id3==172 ){return 22;}
		if(id3==173 ){return 22;}
		if(id3==174 ){return 22;}
		
		return 100;
	}

}
