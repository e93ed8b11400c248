create table if not exists sys_identity (
	id_ varchar(64) primary key,
	name_ varchar(128),
	alias_ varchar(64),
	regulation_ varchar(128),
	gen_type_ int,
	no_length_ int,
	cur_date_ varchar(8),
	init_value_ int,
	cur_value_ int,
	step_ int
);
