CREATE TABLE drug (_id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER, name TEXT, approval_code TEXT, company TEXT, illness_type INTEGER);
INSERT INTO drug (did, name, approval_code, company, illness_type) VALUES (1001, 'Metformin', 'H0001', 'North Pharma', 1);
INSERT INTO drug (did, name, approval_code, company, illness_type) VALUES (1002, 'Glipizide', 'H0002', 'North Pharma', 1);
INSERT INTO drug (did, name, approval_code, company, illness_type) VALUES (1003, 'Acarbose', 'H0003', 'East Labs', 1);
INSERT INTO drug (did, name, approval_code, company, illness_type) VALUES (2001, 'Amlodipine', 'H0101', 'East Labs', 2);
INSERT INTO drug (did, name, approval_code, company, illness_type) VALUES (3001, 'Aspirin', 'H0201', 'West Works', 0);
