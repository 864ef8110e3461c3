-- The food database (ingredients.db): food categories, ingredients and their nutrition facts.
-- BaseDbUpgradeRunnable runs these statements into a fresh ingredients.db. Names are stored plain.
CREATE TABLE categories (_id INTEGER PRIMARY KEY, group_id INT, category_id INT NOT NULL, category_name_en TEXT, category_name_cn TEXT, is_data_ready INT DEFAULT 0);
INSERT INTO categories VALUES (1, NULL, 1, 'Staple food', '主食', 1);
INSERT INTO categories VALUES (2, NULL, 2, 'Vegetables', '蔬菜', 1);
INSERT INTO categories VALUES (3, NULL, 3, 'Fruit', '水果', 1);
INSERT INTO categories VALUES (4, NULL, 4, 'Drinks', '饮料', 0);
INSERT INTO categories VALUES (5, 1, 11, 'Rice', '米饭', 1);
INSERT INTO categories VALUES (6, 1, 12, 'Bread', '面包', 1);
INSERT INTO categories VALUES (7, 2, 21, 'Leafy vegetables', '叶菜', 1);
INSERT INTO categories VALUES (8, 3, 31, 'Fresh fruit', '鲜果', 1);
CREATE TABLE ingredients (_id INTEGER PRIMARY KEY, food_id INT NOT NULL, category_id INT NOT NULL, ingredient_uuid TEXT, ingredient_name_en TEXT, ingredient_name_cn TEXT, simple_name_en TEXT, simple_name_cn TEXT, variation_en TEXT, variation_cn TEXT, image_url TEXT);
INSERT INTO ingredients VALUES (1, 101, 11, 'f101', 'Rice, white, cooked', '白米饭', 'Rice', '米饭', 'cooked', '熟', 'rice.png');
INSERT INTO ingredients VALUES (2, 102, 12, 'f102', 'Bread, whole wheat', '全麦面包', 'Bread', '面包', 'whole wheat', '全麦', 'bread.png');
INSERT INTO ingredients VALUES (3, 201, 21, 'f201', 'Cabbage, raw', '生卷心菜', 'Cabbage', '卷心菜', 'raw', '生', 'cabbage.png');
INSERT INTO ingredients VALUES (4, 202, 21, 'f202', 'Spinach, raw', '生菠菜', 'Spinach', '菠菜', 'raw', '生', 'spinach.png');
INSERT INTO ingredients VALUES (5, 301, 31, 'f301', 'Apple, raw', '生苹果', 'Apple', '苹果', 'raw', '生', 'apple.png');
INSERT INTO ingredients VALUES (6, 103, 11, 'f103', 'Rice, brown, cooked', '糙米饭', 'Brown rice', '糙米饭', 'cooked', '熟', 'brown_rice.png');
CREATE TABLE t_nutrition_facts (_id INTEGER PRIMARY KEY, f_ingredient_uuid TEXT NOT NULL, f_normal_size REAL, f_glucose REAL, f_carbo REAL, f_sugars REAL, f_sodium REAL, f_actual_weight REAL);
INSERT INTO t_nutrition_facts VALUES (1, 'f101', 100, 28.2, 28, 0.1, 1, 100);
INSERT INTO t_nutrition_facts VALUES (2, 'f102', 30, 12.3, 12, 1.7, 140, 30);
INSERT INTO t_nutrition_facts VALUES (3, 'f201', 90, 5.2, 5, 3.2, 16, 90);
INSERT INTO t_nutrition_facts VALUES (4, 'f202', 30, 1.1, 1, 0.1, 24, 30);
INSERT INTO t_nutrition_facts VALUES (5, 'f301', 180, 25.1, 25, 18.9, 2, 180);
INSERT INTO t_nutrition_facts VALUES (6, 'f103', 100, 23.5, 23, 0.4, 5, 100);
